/*
 * Lists followers with avatar, name, an age worked out from the birth year, a gender icon and a
 * line of tags. Rows are appended through add and bound in getView through a cached view holder.
 * Unlike the request list, tags appear as one text line instead of a grid, and rows carry no click
 * actions.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.Funs;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 粉丝列表：适配器
 */
public class AdapterFunsPeople extends BaseAdapter {

	private Context context;
	private List<Funs> funsList;
	private ImageLoader imageLoader;
	/**
	 * Fixed at construction; its year is the base for every age shown.
	 */
	private Calendar calendar;

	public AdapterFunsPeople(Context context) {
		super();
		this.context = context;
		funsList = new ArrayList<Funs>();
		imageLoader = new ImageLoader(context);
		calendar = Calendar.getInstance();
	}

	@Override
	public int getCount() {
		return funsList == null ? 0 : funsList.size();
	}

	@Override
	public Object getItem(int position) {
		return funsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Adds rows after the current ones and redraws once; the argument must not be null.
	 */
	public void add(List<Funs> funsListTemp) {
		for (Funs funs : funsListTemp) {
			funsList.add(funs);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the rows without a redraw; the next add refreshes the view.
	 */
	public void clear() {
		funsList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_funs_people_layout, null);
			viewHolder.picCircularImage = (CircularImage) convertView
					.findViewById(R.id.iv_adapter_funs_people_pic);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_funs_people_name);
			viewHolder.sexAgeTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_funs_people_sex_age);
			viewHolder.tagsTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_funs_people_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Funs funs = funsList.get(position);
		// A relative avatar path is joined to a fixed server base; an empty path shows the default
		// so recycled rows reset.
		if (!StringUtils.isEmpty(funs.user_header_img)) {
			imageLoader.DisplayImage("http://203.0.113.10:8088"
					+ funs.user_header_img, viewHolder.picCircularImage);
		} else {
			viewHolder.picCircularImage.setImageResource(R.drawable.default_pic);
		}
		viewHolder.nameTextView.setText(StringUtils.isEmpty(funs.nickname) ? "匿名用户"
				: funs.nickname);
		String birthday = funs.birthday;
		// A birthday starting "1985" gives the current year minus 1985, and a missing birthday
		// shows 0.
		if (!StringUtils.isEmpty(birthday)) {
			// 当前年减去生日年，算出年龄
			int age = calendar.get(Calendar.YEAR)
					- Integer.valueOf(birthday.substring(0, 4));
			viewHolder.sexAgeTextView.setText(String.valueOf(age));
		} else {
			viewHolder.sexAgeTextView.setText("0");
		}
		// 设置性别
		viewHolder.sexAgeTextView
				.setCompoundDrawablesWithIntrinsicBounds(
						funs.gender == 1 ? R.drawable.fight_man_icon
								: R.drawable.fight_woman_icon, 0, 0, 0);
		// Tags stored as "a;b;c" show as "a b c"; an empty tag field clears the text for recycled
		// rows.
		if (StringUtils.isEmpty(funs.tag)) {
			viewHolder.tagsTextView.setText("");
		} else {
			viewHolder.tagsTextView
					.setText(funs.tag.replace(";", " "));
		}

		return convertView;
	}

	public class ViewHolder {
		CircularImage picCircularImage;
		TextView nameTextView;
		TextView sexAgeTextView;
		TextView tagsTextView;
	}

}
