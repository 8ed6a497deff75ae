/*
 * Public-field holder for one second-level item, grouped by Well in its professionalList.
 */
package com.zendefen.doctormanager.model;

public class SmallWell {
	public int id;
	/** 二级分类ID */
	public int expert_mental_type_id;
	/** 专业业务名称 */
	public String professional;

}
