/*
 * Public-field holder for one district, with an id and the district name.
 */
package com.zendefen.doctormanager.model;

public class Qu {
	public int id;
	/** 区名称 */
	public String district_name;

}
