/*
 * Public-field holder for an expert's profile. It holds contact details, qualifications and tags,
 * recommendation and certification flags, a linked service id, counters, voice message, account
 * balance, status and work details, all set directly with no logic.
 */
package com.zendefen.doctormanager.model;

public class ExpertInfo {
	public int id;
	public String username;
	public String headerImg;
	public String mobile;
	public String school;
	public String real_name;
	public int gender;
	public String email;
	public String qq;
	public int experience;
	public String major;
	public String speciality;
	public int score;
	public String introduction;
	public String city;

	public String tags;
	public int is_recommend;
	public int is_certification;
	public String profession_auth;
	public int expert_mental_service_id;
	public int accpet_question_count;
	public String voice_message;
	public int attention_count;
	public double account_balance;
	public int status;
	public String degree;
	public String work;
	public String work_phone;
	public int prizeCount;

}
