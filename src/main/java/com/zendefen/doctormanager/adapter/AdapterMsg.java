package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 旧消息页（MessageActivity）的列表。页面不给它任何数据，所以没有行
 */
public class AdapterMsg extends BaseAdapter {
	private Context context;

	public AdapterMsg(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
