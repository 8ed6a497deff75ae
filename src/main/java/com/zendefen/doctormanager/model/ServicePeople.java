/*
 * Public-field holder for one served user: id, nickname, avatar, gender, birthday, creation time
 * and description.
 */
package com.zendefen.doctormanager.model;

public class ServicePeople {
	public int user_id;
	public String nickname;
	public String header_img;
	public int gender;
	public String birthday;
	public String create_time;
	public String des;
}
