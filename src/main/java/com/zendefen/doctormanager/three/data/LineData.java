package com.zendefen.doctormanager.three.data;

/**
 * Holds one service record. Every field is a String, including amount, age and state.
 */
public class LineData {
	/**
	 * accpet_time; age; amount; create_time; day; description; expire_time;
	 * flow_num; gender; nickname; state; times; user_hearder_img;
	 * user_id;mobile
	 * accpet_time,expert_ensure_time,user_ensure_time,book_time,
	 * close_time,flow_num,
	 * evaluation_id,addr,username,mark,expert_mental_service_id,user_id,pics,stateStr
	 * ,expert_id
	 */
	public String accpet_time, create_time, expire_time, nickname,
			user_hearder_img, gender, age, addr, mobile;
	public String expert_ensure_time, user_ensure_time, book_time, close_time,
			flow_num;
	public String evaluation_id, username, mark, expert_mental_service_id,
			user_id, pics, stateStr, expert_id;
	public String amount, day, times, description, state;
	public String id;

	/**
	 * The avatar URL comes from user_hearder_img, appended to the same prefix as DoctorData. A
	 * null value ends the URL in "null".
	 */
	public String getUrl() {
		return "http://203.0.113.1:8088" + user_hearder_img;
	}
}
