package com.zendefen.doctormanager.model;

/**
 * 接单申请
 * 
 */
public class GetMoneyBill {
	/** 订单ID */
	public int id;
	/** 订单类型 **/
	public String type_name;
	/** 描述 **/
	public String description;
	/** 悬赏额度 **/
	public int reward;
	/** 发单人昵称 **/
	public String nickname;
	/** 发单人性别 **/
	public int gender;
	/** 发单人年龄 **/
	public int age;
	/** 发单地区 **/
	public String area;
	/** 订单创建时间 **/
	public String create_time;
	/** 发单人头像 **/
	public String header_img;
}
