/*
 * Shows a paged list of people, each with an avatar, nickname, age with a gender icon, a reason
 * text and a creation time. Pages arrive through add, which appends rows and refreshes the list.
 * getView reuses row views through a ViewHolder kept in each view's tag. Age is derived from the
 * stored birthday against a Calendar created once, together with the adapter.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.ServicePeople;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdapterServicePeople extends BaseAdapter {
	private Context context;
	/**
	 * Taken at construction and never refreshed, so ages are computed against the year in which
	 * the adapter was created.
	 */
	private Calendar calendar;
	private List<ServicePeople> servicePeopleList;
	private ImageLoader imageLoader;

	public AdapterServicePeople(Context context) {
		this.context = context;
		servicePeopleList = new ArrayList<ServicePeople>();
		imageLoader = new ImageLoader(context);
		calendar = Calendar.getInstance();
	}

	public int getCount() {
		// Guards against a null list, although the constructor always creates one.
		return servicePeopleList == null ? 0 : servicePeopleList.size();
	}

	public Object getItem(int position) {
		return servicePeopleList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends after the existing rows, then notifies so the list redraws.
	 */
	public void add(List<ServicePeople> servicePeopleListTemp) {
		for (ServicePeople servicePeople : servicePeopleListTemp) {
			servicePeopleList.add(servicePeople);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears the rows without notifying; the following add call refreshes the view.
	 */
	public void clear() {
		servicePeopleList.clear();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// On first use the row is inflated and its five child views are cached in the tag;
		// recycled rows read them back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_service_people_layout, null);
			holder.picCircularImage = (CircularImage) convertView.findViewById(R.id.iv_adapter_service_people_pic);
			holder.nameTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_service_people_name));
			holder.sexAgeTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_service_people_sex_age));
			holder.desTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_service_people_why));
			holder.timeTextView = ((TextView) convertView.findViewById(R.id.tv_adapter_service_people_time));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServicePeople servicePeople = servicePeopleList.get(position);
		// 加载头像
		if (!StringUtils.isEmpty(servicePeople.header_img)) {
			// header_img is a path on a fixed host. When it is empty, the default avatar is shown.
			imageLoader.DisplayImage("http://203.0.113.10:8088" + servicePeople.header_img, holder.picCircularImage);
		} else {
			holder.picCircularImage.setImageResource(R.drawable.default_pic);
		}

		// 昵称
		holder.nameTextView.setText(StringUtils.isEmpty(servicePeople.nickname) ? "匿名用户" : servicePeople.nickname);
		String birthday = servicePeople.birthday;
		// 年龄
		if (!StringUtils.isEmpty(birthday)) {
			// Age is the current year minus the first four characters of birthday, so a birthday
			// starting with a year 30 below the current one shows 30. Month and day are ignored.
			// If the first four characters are not digits, NumberFormatException is thrown; a
			// shorter string throws StringIndexOutOfBoundsException.
			int age = calendar.get(Calendar.YEAR) - Integer.valueOf(birthday.substring(0, 4));
			holder.sexAgeTextView.setText(String.valueOf(age));
		} else {
			// A missing birthday shows an age of 0.
			holder.sexAgeTextView.setText("0");
		}
		// 性别
		holder.sexAgeTextView.setCompoundDrawablesWithIntrinsicBounds(
				servicePeople.gender == 1 ? R.drawable.fight_man_icon : R.drawable.fight_woman_icon, 0, 0, 0);
		// 原因
		holder.desTextView.setText(servicePeople.des);
		// 时间
		holder.timeTextView.setText(servicePeople.create_time);
		return convertView;
	}

	public class ViewHolder {
		TextView desTextView;
		TextView nameTextView;
		CircularImage picCircularImage;
		TextView sexAgeTextView;
		TextView timeTextView;
	}
}
