/*
 * Public-field holder for one province, with an id and the province name.
 */
package com.zendefen.doctormanager.model;

public class Sheng {
	public int id;
	/** 省名称 */
	public String province_name;
}
