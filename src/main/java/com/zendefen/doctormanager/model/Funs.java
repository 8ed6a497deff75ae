/*
 * Public-field holder for one user entry: id, nickname, tag, gender, age, avatar and birthday.
 */
package com.zendefen.doctormanager.model;

public class Funs {
	public int user_id;
	public String nickname;
	public String tag;
	public int gender;
	public int age;
	public String user_header_img;
	public String birthday;
}
