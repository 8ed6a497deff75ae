/*
 * Public-field holder for one score entry with its description and creation time.
 */
package com.zendefen.doctormanager.model;

public class Score {
	public int score;
	public String des;
	public String createTime;
}
