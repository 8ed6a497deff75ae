package com.zendefen.doctormanager.model;

import java.io.Serializable;

/**
 * 接单申请
 * 
 */
public class GetBill implements Serializable {
	/**
	 * Fixed version id. Changing it, or the field set, can stop earlier serialized instances from
	 * being read back. reward here is an int, not a double.
	 */
	private static final long serialVersionUID = 1L;
	/** 订单ID */
	public int id;
	/** 用户ID */
	public int user_id;
	/** 用户性别 */
	public int gender;
	/** 用户头像 */
	public String header_img;
	/** 客户昵称 */
	public String nickname;
	/** 年龄 **/
	public int age;
	/** 用户描述 */
	public String description;
	/** 问诊简介 */
	public String case_info;
	/** 问诊建议 */
	public String suggest;
	/** 专家昵称（expert） */
	public String expert_real_name;
	/** 订单类型ID（orderType） */
	public String speciality;
	/** 专家性别（expert） */
	public int expert_gender;
	/** 专家头像( expert) */
	public String expert_hearder_img;
	/** 最后种类 图片,声音,text */
	public String last_im_type;
	/** 最后聊天内容 */
	public String last_im_content;
	/** 最后聊天时间 */
	public String last_im_time;
	/** 订单金额(从金额表中读取) */
	public int reward;
	/** 问诊创建时间 */
	public String create_time;
	/** 专家生日 */
	public String expert_birthday;
	/** 专家认证 */
	public int expert_certification;
	/** 专家是否推荐 **/
	public int expert_recommend;

}
