package com.zendefen.doctormanager.model;

/**
 * 心理城市地址 第一级
 * 
 */
public class FaceAddr {
	/** 主键Id */
	public int id;
	/** 名称 */
	public String addr;
}
