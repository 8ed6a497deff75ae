/*
 * Public-field holder for one city, with an id and the city name.
 */
package com.zendefen.doctormanager.model;

public class Shi {

	public int id;
	/** 市名称 */
	public String city_name;
}
