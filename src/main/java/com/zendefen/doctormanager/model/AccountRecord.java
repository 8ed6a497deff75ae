/*
 * Public-field holder for one account record: amount, creation time, description and user profile
 * fields.
 */
package com.zendefen.doctormanager.model;

public class AccountRecord {
	public int age;
	public double amount;
	public String create_time;
	public String nickname;
	public int gender;
	public String user_header_img;
	public String des;
}
