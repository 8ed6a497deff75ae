/*
 * Public-field holder for one call application: ids, the applicant's profile fields and an apply
 * message.
 */
package com.zendefen.doctormanager.model;

public class CallApply {
	public int id;
	public int user_id;
	public String nickname;
	public int age;
	public int gender;
	public String birthday;
	public String header_img;
	public String tag;
	public String apply_talking_message;
}
