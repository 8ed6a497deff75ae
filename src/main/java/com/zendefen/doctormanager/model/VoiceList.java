/*
 * One voice history entry, where continued_time is in milliseconds, as the adapter formats it.
 */
package com.zendefen.doctormanager.model;

public class VoiceList {
	public String create_time;
	public int continued_time;
	public int id;
	public String url;
}
