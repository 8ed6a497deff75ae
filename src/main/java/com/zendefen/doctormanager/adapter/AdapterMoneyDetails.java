/*
 * Adds only a constructor to AdapterGift, so the list keeps that class's zero row count.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;

/**
 * 收支明细页（MoneyDetailsActivity）的列表。页面不给它任何数据，所以没有行
 */
public class AdapterMoneyDetails extends AdapterGift {

	public AdapterMoneyDetails(Context context) {
		super(context);
	}
}
