/*
 * Grid adapter that shows each string of a caller-owned list in one cell of
 * adapter_check_well_layout.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;

import java.util.List;

/**
 * 已选擅长领域的小格子。stringList 就是页面传入的列表，提交时页面直接读它
 */
public class AdapterCheckWell extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list itself, not a copy, so edits made through either reference show here
	 * after notifyDataSetChanged.
	 */
	public List<String> stringList;

	public AdapterCheckWell(Context context, List<String> stringList) {
		this.context = context;
		this.stringList = stringList;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty grid.
		return stringList == null ? 0 : stringList.size();
	}

	@Override
	public Object getItem(int position) {
		return stringList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new cell is inflated once and its TextView is cached in a holder set as the view's
		// tag; a recycled convertView reuses that holder instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_check_well_layout, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_adapter_check_well);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTextView.setText(stringList.get(position));
		return convertView;
	}

	public class ViewHolder {
		TextView nameTextView;
	}
}
