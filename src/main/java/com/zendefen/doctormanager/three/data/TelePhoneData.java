package com.zendefen.doctormanager.three.data;

/**
 * Holds one phone service record. header_img and expert_hearder_img are both present.
 */
public class TelePhoneData {
	/**
	 * accpet_question_count;
	 * amount;
	 * create_time;
	 * day;
	 * expert_hearder_img;
	 * expire_time;
	 * flow_num;
	 * gender;
	 * nickname;
	 * phone;
	 * phone_times;
	 * state;服务状态
	 * times;
	 * user_message;信息
	 * user_id;
	 * id;
	 * user_ensure_time,close_time,expert_ensure_time,evaluation_id,expert_id,expert_mental_service_id,expert_real_name,expert_birthday,expert_tags,
	 * speciality,username
	 */
	public String accpet_question_count, create_time, expire_time, nickname,
			gender, day, phone;
	public String times, phone_times, id, header_img, user_message;
	public String expert_tags, speciality;
	public String user_ensure_time, close_time, expert_ensure_time,
			evaluation_id;
	public String expert_id, expert_mental_service_id, expert_real_name;
	public String expert_birthday, user_id, username;
	public String expert_hearder_img, flow_num;

	public String amount;
	public String state, stateStr;

	/**
	 * Only header_img feeds this URL. expert_hearder_img is never read here.
	 */
	public String getUrl() {
		return "http://203.0.113.1:8088" + header_img;
	}
}
