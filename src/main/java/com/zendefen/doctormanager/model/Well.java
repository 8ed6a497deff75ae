/*
 * Public-field holder for one top-level category, which nests its SmallWell entries in
 * professionalList.
 */
package com.zendefen.doctormanager.model;

import java.util.List;

/**
 * 选择专业(一级分类)
 * 
 */
public class Well {
	public int id;
	/** 一级分类ID */
	public int mental_type_id;
	/** 分类名称 */
	public String mental_type_name;
	/** 业务分类下包含的专业业务 */
	public List<SmallWell> professionalList;

}
