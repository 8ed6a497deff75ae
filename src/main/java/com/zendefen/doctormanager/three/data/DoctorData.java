package com.zendefen.doctormanager.three.data;

public class DoctorData {
	public String expert_mental_service_id, create_time, id;
	public String nickname, expire_time, real_name, username, birthday;
	public String header_img, comment_status, cycle, gender;
	public String evaluation_id, expert_id, user_id, nation, service_status;
	public String expireDate;
	public String price;//价格
	public String user_mobile;//电话

	/**
	 * Plain concatenation onto a fixed server prefix, so header_img must be a path starting with
	 * "/". A null header_img gives a URL ending in "null".
	 */
	public String getUrl() {
		return "http://203.0.113.1:8088" + header_img;
	}
}
