package com.zendefen.doctormanager.model;

/**
 * 服务状态表
 * 
 */
public class ServiceStatus {
	/**
	 * restTime is one raw string. originalPrice and memberPrice are doubles.
	 */
	public int sId;
	/** 专家ID */
	public int expertId;
	/** 专家行为服务ID */
	public int expertMentalServiceId;
	/** 原价(分) */
	public double originalPrice;
	/** 会员价 */
	public double memberPrice;
	/** 有效期 */
	public int enable;
	/** 最大购买次数 差入销量(所有人的购买量) */
	public int buyCount;
	/** 创建时间 */
	public String createTime;
	/** 不需要服务时间段 */
	public String restTime;
}
