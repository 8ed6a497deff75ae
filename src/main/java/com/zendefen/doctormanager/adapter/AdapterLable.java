/*
 * Binds an array of tag strings to a small grid, one text label per entry, reusing inflated cells
 * through a view holder.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;

/**
 * 标签：小GridView的适配器
 */
public class AdapterLable extends BaseAdapter {

	private Context context;
	/**
	 * Held as given; its length sets the cell count and each entry is one label.
	 */
	private String[] tagsArray;

	public AdapterLable(Context context, String[] tagsArray) {
		super();
		this.context = context;
		this.tagsArray = tagsArray;
	}

	@Override
	public int getCount() {
		return tagsArray.length;
	}

	@Override
	public Object getItem(int position) {
		return tagsArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates a cell only when none is recycled, caching the label view in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_call_apply_layout, null);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_call_apply_lable);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String lable = tagsArray[position];
		viewHolder.nameTextView.setText(lable);
		return convertView;
	}

	public class ViewHolder {
		TextView nameTextView;
	}

}
