/*
 * Holds one booking entry shared by the phone and door booking list parsers; each fills different
 * fields, and the rest keep their defaults.
 */
package com.zendefen.doctormanager.model;

public class TelBook {
	public String mobile;
	public String create_time;
	public int amount;
	public String header_img;
	public String nickname;
    public int  state ;
    public int  id;
    public String expire_time;//	过期时间
    public String description;
    public String addr;//地址
    public String book_time;//预约时间
}
