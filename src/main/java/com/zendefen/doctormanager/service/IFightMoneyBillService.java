/*
 * Declares one query for the number of unhandled money bills.
 */
package com.zendefen.doctormanager.service;

public interface IFightMoneyBillService
{
	/**
	 * 获得未处理赏金单数量
	 *
	 * @return
	 */
	public int getCount();
	
}
