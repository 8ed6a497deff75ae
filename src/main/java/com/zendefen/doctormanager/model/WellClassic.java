/*
 * Public-field holder for one category with a title and a sort position.
 */
package com.zendefen.doctormanager.model;

public class WellClassic {
	public int id;
	/** 分类标题 */
	public String type_name;
	/** 排位 */
	public int sort_id;

}
