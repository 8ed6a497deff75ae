/*
 * Public-field holder whose four strings AdapterWuRaoTimes shows and edits as two-digit values.
 */
package com.zendefen.doctormanager.model;

/**
 * 开始小时开始分钟结束小时结束分钟
 * 
 */
public class RestTimeOBJ {
	public String shour;
	public String sMinute;
	public String ehour;
	public String eMinute;
}
