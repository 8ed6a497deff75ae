/*
 * Lists one day's hour slots with a delete icon, built from a comma-joined string of booked slots
 * and a string of other slots. The constructor merges both into one list. getView labels each slot
 * with the day's month and day plus a one-hour range, and hides the icon for slots found in the
 * booked string. Tapping the icon asks the static BookServiceActivity instance to remove that
 * slot.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.BookServiceActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.net.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterWorkTime extends BaseAdapter {
	private Context context;
	private List<String> workTimeList;
	private String dayStr;
	private String bookTime;

	/**
	 * Joins bookTime in front of times and drops one comma at either end, booked slots first. For
	 * example, an empty bookTime with times "08:00,09:00" gives ",08:00,09:00", which becomes two
	 * entries. When both strings are empty the list stays empty.
	 */
	public AdapterWorkTime(Context context, String times, String bookTime, String dayStr) {
		this.context = context;
		this.dayStr = dayStr;
		this.bookTime = bookTime;
		workTimeList = new ArrayList<String>();
		if (StringUtils.isEmpty(times) && StringUtils.isEmpty(bookTime)) {
			return;
		}
		String str = bookTime + "," + times;
		int len = str.length();
		if (",".equals(str.substring(0, 1))) {
			str = str.substring(1, len);
		} else if (",".equals(str.substring(len - 1, len))) {
			str = str.substring(0, len - 1);
		}
		String allTime[] = str.split(",");
		int len2 = allTime.length;
		for (int i = 0; i < len2; i++) {
			workTimeList.add(allTime[i]);
		}
	}

	@Override
	public int getCount() {
		return workTimeList == null ? 0 : workTimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return workTimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_time_del_layout, null);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_view_time_del);
			holder.delImageView = (ImageView) convertView.findViewById(R.id.iv_view_time_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String time = workTimeList.get(position);
		// dayStr must hold at least eight characters. Characters five and six become the month,
		// and characters seven and eight become the day.
		String dayStrNew = dayStr.substring(4, 6) + "月" + dayStr.substring(6, 8)
				+ "日 ";
		// The slot's first two characters are its hour, and the end hour is one more, wrapping 23
		// to 0. So "23:00" reads 23:00-00:00 and "08:00" reads 08:00-09:00.
		int nextTime = Integer.valueOf(time.substring(0, 2)) + 1;
		nextTime = nextTime > 23 ? 0 : nextTime;

		// This is a substring test on the raw booked string. Matching slots get an invisible icon,
		// which still keeps its space in the row.
		if(this.bookTime.contains(time)){
			holder.delImageView.setVisibility(View.INVISIBLE);
		}else{
			holder.delImageView.setVisibility(View.VISIBLE);
		}
		
		String finalTime = "";
		if (nextTime > 9) {
			finalTime = String.valueOf(nextTime) + ":00";
		} else {
			finalTime = "0" + nextTime + ":00";
		}
		holder.timeTextView.setText(dayStrNew + time + "-" + finalTime);
		holder.delImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing if the activity's static instance is null. Otherwise isDel is set
				// before setWorkTime is called with this row's day and slot.
				if (BookServiceActivity.instance != null) {
					BookServiceActivity.instance.isDel = true;
					BookServiceActivity.instance.setWorkTime(dayStr, "0", time);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView timeTextView;
		ImageView delImageView;
	}

}
