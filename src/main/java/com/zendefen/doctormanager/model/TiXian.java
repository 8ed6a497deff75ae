/*
 * Public-field holder for one withdrawal record, whose exactType chooses its label in
 * AdapterTiXianRecord.
 */
package com.zendefen.doctormanager.model;

public class TiXian {
	public String accountName;
	public String cardId;
	public double amount;
	public String createTime;
	public int exactType;
}
