/*
 * Shows appointment requests in a list, each row with avatar, name, age from the birth year,
 * message, a tag grid and buttons to accept or decline. Rows arrive through add and are bound in
 * getView with a cached view holder. The decline tap sends the request id to MyCallApplyActivity's
 * static instance, and the accept tap also sends the requester's user id. Both taps do nothing
 * while that instance is null. Each row's tags are split on semicolons and handed to a new
 * AdapterLable for the row's nested grid.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.MyCallApplyActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.CallApply;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;
import com.zendefen.doctormanager.view.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的预约：适配器
 */
public class AdapterCallApply extends BaseAdapter {

	private Context context;
	private List<CallApply> callApplyList;
	private ImageLoader imageLoader;
	/**
	 * Taken once at construction; its year is the base for every row's age.
	 */
	private Calendar calendar;

	public AdapterCallApply(Context context) {
		super();
		this.context = context;
		callApplyList = new ArrayList<CallApply>();
		imageLoader = new ImageLoader(context);
		calendar = Calendar.getInstance();
	}

	@Override
	public int getCount() {
		return callApplyList == null ? 0 : callApplyList.size();
	}

	@Override
	public Object getItem(int position) {
		return callApplyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends after existing rows in the given order and redraws once; the argument must not be
	 * null.
	 */
	public void add(List<CallApply> callApplyListTemp) {
		for (CallApply callApply : callApplyListTemp) {
			callApplyList.add(callApply);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the rows; no redraw is requested until the next add.
	 */
	public void clear() {
		callApplyList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_call_apply_layout, null);
			viewHolder.picCircularImage = (CircularImage) convertView
					.findViewById(R.id.iv_adapter_call_apply_pic);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_call_apply_name);
			viewHolder.sexAgeTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_call_apply_sex_age);
			viewHolder.forgetImageView = (ImageView) convertView
					.findViewById(R.id.iv_adapter_call_apply_forget);
			viewHolder.gotImageView = (ImageView) convertView
					.findViewById(R.id.iv_adapter_call_apply_got);
			viewHolder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_call_apply_info);
			viewHolder.myGridView = (MyGridView) convertView
					.findViewById(R.id.mgv_adapter_call_apply);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CallApply callApply = callApplyList.get(position);
		// A relative avatar path is joined to a fixed server base; an empty one shows the default
		// picture so recycled rows are reset.
		if (!StringUtils.isEmpty(callApply.header_img)) {
			imageLoader.DisplayImage("http://203.0.113.10:8088"
					+ callApply.header_img, viewHolder.picCircularImage);
		} else {
			viewHolder.picCircularImage.setImageResource(R.drawable.default_pic);
		}
		viewHolder.nameTextView.setText(StringUtils
				.isEmpty(callApply.nickname) ? "匿名用户" : callApply.nickname);
		// The first four characters of birthday are parsed as the year. A birthday starting "1990"
		// gives the current year minus 1990, and month and day are ignored.
		String birthday = callApply.birthday;
		if (!StringUtils.isEmpty(birthday)) {
			// 当前年减去生日年，算出年龄
			int age = calendar.get(Calendar.YEAR)
					- Integer.valueOf(birthday.substring(0, 4));
			viewHolder.sexAgeTextView.setText(String.valueOf(age));
		} else {
			// With no birthday the age reads 0.
			viewHolder.sexAgeTextView.setText("0");
		}
		// An empty message sets an empty string, so a recycled row drops the previous text.
		viewHolder.infoTextView
				.setText(StringUtils.isEmpty(callApply.apply_talking_message) ? ""
						: callApply.apply_talking_message);
		// 根据标签的文本，创建标签GridView
		if (StringUtils.isEmpty(callApply.tag)) {
			// With no tags the grid is removed from layout (GONE) rather than left blank.
			viewHolder.myGridView.setVisibility(View.GONE);
		} else {
			viewHolder.myGridView.setVisibility(View.VISIBLE);
			// A tag text "a;b" becomes two grid cells; a new AdapterLable is set on every bind, so
			// recycled rows show the current request's tags.
			String[] tagsArray = callApply.tag.split(";");
			viewHolder.myGridView.setAdapter(new AdapterLable(context,
					tagsArray));
		}
		// 设置性别
		viewHolder.sexAgeTextView
				.setCompoundDrawablesWithIntrinsicBounds(
						callApply.gender == 1 ? R.drawable.fight_man_icon
								: R.drawable.fight_woman_icon, 0, 0, 0);
		// 点击叉，未选中该预约
		viewHolder.forgetImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is replaced on every bind and closes over this position's request,
				// so recycled rows act on the request now shown.
				if (MyCallApplyActivity.instance != null) {
					MyCallApplyActivity.instance.forgetCallApply(String
							.valueOf(callApply.id));
				}
			}
		});
		// 点击勾，选中该预约
		viewHolder.gotImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyCallApplyActivity.instance != null) {
					// Accepting passes both the request id and the requesting user's id, as
					// strings.
					MyCallApplyActivity.instance.gotCallApply(
							String.valueOf(callApply.id),
							String.valueOf(callApply.user_id));
				}
			}
		});

		return convertView;
	}

	public class ViewHolder {
		CircularImage picCircularImage;
		TextView nameTextView;
		TextView sexAgeTextView;
		ImageView forgetImageView;
		ImageView gotImageView;
		TextView infoTextView;
		// 标签GridView
		MyGridView myGridView;
	}

}
