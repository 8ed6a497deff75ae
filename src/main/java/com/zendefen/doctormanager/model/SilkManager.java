/*
 * Holds one user record filled by SilkManagerResponse or GetVipSilkResponse and rendered by
 * AdapterSilkManager; each parser fills a different subset of fields.
 */
package com.zendefen.doctormanager.model;

import java.io.Serializable;

public class SilkManager implements Serializable {
	private static final long serialVersionUID = 1L;
	public int gender;
	public String nickname;
	public String remarks;
	public int userId;
	public String header_img;
	public int id;
	public String username;
	public long expire_time;
	public String user_mobile;
}
