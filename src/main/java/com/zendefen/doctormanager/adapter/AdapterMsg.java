/*
 * Adds only a constructor to AdapterGift, so this list also always has zero rows.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;

/**
 * 旧消息页（MessageActivity）的列表。页面不给它任何数据，所以没有行
 */
public class AdapterMsg extends AdapterGift {

	public AdapterMsg(Context context) {
		super(context);
	}
}
