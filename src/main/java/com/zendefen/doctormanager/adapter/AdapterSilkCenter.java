/*
 * Shows SilkManager rows whose content depends on the isVip flag fixed at construction: VIP rows
 * show the remaining time until expire_time and the user's mobile number and open
 * NormalUserInfoActivity when the avatar is tapped, while other rows hide the phone view. The list
 * is the caller's, held by reference. getTime and getQuot turn an expiry timestamp into a days,
 * hours and minutes countdown measured from now.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.NormalUserInfoActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.SilkManager;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterSilkCenter extends BaseAdapter{

	private List<SilkManager> silkManagerList;
	private boolean isVip;
	private Context context;
	private ImageLoader imageLoader;
	
	public AdapterSilkCenter(Context context,List<SilkManager> silkManagerList,boolean isVip) {
		this.context = context;
		imageLoader = new ImageLoader(context);
		// Stored by reference, so the caller's list and this adapter always see the same items.
		this.silkManagerList = silkManagerList;
		this.isVip = isVip;
	}

	public int getCount() {
		return silkManagerList.size();
	}

	public Object getItem(int position) {
		return silkManagerList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Empties the shared list without notifying the view.
	 */
	public void clear(){
		if (silkManagerList != null) {
			silkManagerList.clear();
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_silk_center, null);
		}
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.pic = (CircularImage)convertView.findViewById(R.id.iv_adapter_silk_center_pic);
			holder.name = (TextView)convertView.findViewById(R.id.tv_adapter_silk_center_name);
			holder.time = (TextView)convertView.findViewById(R.id.tv_adapter_silk_center_time);
			holder.phone = (TextView)convertView.findViewById(R.id.tv_adapter_silk_center_phone);
			convertView.setTag(holder);
		}
		final SilkManager silkManager = silkManagerList.get(position);
		// A non-empty header_img is appended to a fixed server base URL; otherwise the default
		// avatar replaces any image left on a recycled row.
		if (!StringUtils.isEmpty(silkManager.header_img)) {
			imageLoader.DisplayImage("http://203.0.113.10:8088/" + silkManager.header_img, holder.pic);
		} else {
			holder.pic.setImageResource(R.drawable.default_pic);
		}
		// isVip is the same for every row, so all rows take the same branch; the time view is only
		// filled for VIP rows.
		if (isVip) {
			holder.time.setText(getTime(silkManager.expire_time));
			holder.phone.setText(silkManager.user_mobile);
		} else {
			holder.phone.setVisibility(View.GONE);
		}
		holder.name.setText(StringUtils.isEmpty(silkManager.nickname) ? "匿名用户" : silkManager.nickname);
		// The listener is reattached on each bind, so a recycled avatar opens the user of the
		// current row.
		holder.pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only VIP rows open user info, passing the row's user id.
				if (isVip) {
					Intent intent = new Intent(context,NormalUserInfoActivity.class);
					intent.putExtra("userId", String.valueOf(silkManager.userId));
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * expire_time is read as epoch milliseconds. Both it and the current time are formatted to
	 * second precision and handed to getQuot, which parses them back, so milliseconds are dropped
	 * before the difference is taken.
	 */
	public String getTime(long expire_time){
		Date date = new Date(expire_time);
		String strs = "";
		String times = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			times = sdf.format(new Date()); // 当期日期
			strs = sdf.format(date); // 传入的日期
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getQuot(times,strs);
	}
	
	/**
	 * Splits end minus start into whole days, leftover hours and leftover minutes, dropping
	 * seconds. For a gap of 90,061,000 ms: 1 day, 3,661,000 ms left, 1 hour, 61,000 ms left, 1
	 * minute. A parse failure leaves all three at zero, and an end before the start gives zero or
	 * negative parts because integer division truncates toward zero.
	 */
	public String getQuot(String startdate,String enddate){
		long m_day = 0;
		long m_hour = 0;
		long m_fen = 0;
		SimpleDateFormat m_simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date1= m_simpledateformat.parse(startdate);
			Date date2 = m_simpledateformat.parse(enddate);
			long m_intervalday = date2.getTime() - date1.getTime();
			m_day = m_intervalday / 1000 / 60 / 60 / 24;
			long set_day = m_intervalday - m_day * 1000 * 60 * 60 * 24;
			m_hour = set_day / 1000 / 60 / 60;
			m_fen = (set_day -  m_hour * 1000 * 60 * 60) / 1000 / 60;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "还剩" + m_day + "天" + m_hour + "小时" + m_fen + "分";
	}
	
	class ViewHolder {
		CircularImage pic;
		TextView name;
		TextView time;
		TextView phone;
	}
}
