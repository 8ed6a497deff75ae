/*
 * Shows a list of TelePhoneData records as rows. getView reuses rows through a ViewHodler kept in
 * the view's tag and fills nickname, booking id, creation time and phone. It picks a gender icon
 * and takes the head image from the LoadImage memory cache only. It also builds a time line from
 * the record's day and its comma-separated phone_times. The list is held by reference, so the
 * caller's edits to it appear on the next redraw.
 */
package com.zendefen.doctormanager.three.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.Model;
import com.zendefen.doctormanager.net.JellyCache;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.three.data.TelePhoneData;

import java.util.List;

public class TelephoneFragmentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Source of both getCount and each row's record, so it must not be null.
	 */
	private List<TelePhoneData> datas;
	private JellyCache.LoadImage loadImage;
	private Resources resources;
	
	@SuppressWarnings("deprecation")
	public TelephoneFragmentAdapter(Context context,List<TelePhoneData> datas,JellyCache.LoadImage loadImage) {
		this.resources = context.getResources();
		this.loadImage = loadImage;
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always 0, so handlers must index the caller's list by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "ViewHolder", "SimpleDateFormat", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// A new row is inflated and its children looked up once into a holder in the tag. A
		// recycled row reuses that holder.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.telephone_fragment_adapter, null);
			hodler.ages = (ImageView) convertView.findViewById(R.id.telephone_fragment_adapter_ages);
			hodler.head = (ImageView) convertView.findViewById(R.id.telephone_fragment_adapter_head);
			hodler.id = (TextView) convertView.findViewById(R.id.telephone_fragment_adapter_id);
			hodler.name = (TextView) convertView.findViewById(R.id.telephone_fragment_adapter_name);
			hodler.phoneTime = (TextView) convertView.findViewById(R.id.telephone_fragment_adapter_phonetime);
			hodler.startTime = (TextView) convertView.findViewById(R.id.telephone_fragment_adapter_starttime);
			hodler.time = (TextView) convertView.findViewById(R.id.telephone_fragment_adapter_time);
			convertView.setTag(hodler);
		}else {
			hodler = (ViewHodler) convertView.getTag();
		}
		TelePhoneData data = datas.get(position);
		hodler.name.setText(StringUtils.isEmpty(data.nickname)?"匿名用户":data.nickname);
		hodler.id.setText("预约号："+data.id);
		// Keeps the first 16 characters of create_time after the label; a shorter value throws
		// StringIndexOutOfBoundsException.
		hodler.startTime.setText("创建时间"+data.create_time.substring(0, 16));
		hodler.phoneTime.setText(data.phone);
		// Only the exact string "1" gives the man icon. Anything else gives the woman icon, and
		// null throws NullPointerException.
		if(data.gender.equals("1")){
			hodler.ages.setImageDrawable(resources.getDrawable(R.drawable.fight_man_icon));
		}else {
			hodler.ages.setImageDrawable(resources.getDrawable(R.drawable.fight_woman_icon));
		}
		// Only the memory cache is read. On a miss the row shows the default head image, so a
		// recycled row does not keep the previous user's picture.
		Bitmap bitmap = loadImage.getMemoryCache().getBitmapFromCache(data.getUrl());
		if (bitmap != null) {
			hodler.head.setImageBitmap(bitmap);
		} else {
			hodler.head.setImageDrawable(resources.getDrawable(R.drawable.default_pic));
		}
		// Each comma-separated value of phone_times becomes the value, a dash, then
		// Model.setTime(value, 1), followed by a space. So "A,B" yields "A-a B-b ", where a and b
		// are what setTime returns.
		StringBuffer timeShowBuffer = new StringBuffer();
		String[] timesArray = data.phone_times.split(",");
		for (String oneTime : timesArray) {
			oneTime = oneTime + "-" + Model.setTime(oneTime, 1);
			timeShowBuffer.append(oneTime);
			timeShowBuffer.append(" ");
		}
		// There is no length check here: day must have at least eight characters or substring
		// throws. "12345678" shows as "1234-56-78", then two spaces and the time list.
		hodler.time.setText(data.day.substring(0,4)+"-"+data.day.substring(4,6)+"-"+data.day.substring(6,8)+"  "+timeShowBuffer.toString());
		return convertView;
	}

	
	/**
	 * Holds the child views of one inflated row and is stored as that row's tag.
	 */
	public class ViewHodler {
		public ImageView ages, head;
		public TextView id, name, phoneTime, startTime ,time;
	}
}
