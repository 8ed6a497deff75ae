/*
 * Shows a list of DoctorData records as rows. getView reuses rows through a ViewHodler kept in
 * each view's tag, fills the texts from the record, picks a gender icon, takes the head image from
 * the LoadImage memory cache, and sends clicks on the row's IM frame to the shared DoctorFragment
 * instance. The list is held by reference, not copied, so the caller's edits to it show on the
 * next redraw.
 */
package com.zendefen.doctormanager.three.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.net.JellyCache;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.three.data.DoctorData;
import com.zendefen.doctormanager.three.fragment.DoctorFragment;

import java.util.List;

public class DoctorFragmentAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Row count and row contents both come straight from this list, so it must not be null.
	 */
	private List<DoctorData> datas;
	private JellyCache.LoadImage loadImage;
	private Resources resources;
	
	@SuppressWarnings("deprecation")
	public DoctorFragmentAdapter(Context context,List<DoctorData> datas,JellyCache.LoadImage loadImage) {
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
		// Always null, and getItemId always 0, so click handlers cannot fetch a record through the
		// adapter and must index the caller's list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// A null convertView means a new row: inflate it, look up each child once and keep them in
		// a holder in the view's tag. Recycled rows reuse that holder and skip findViewById.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.doctor_adapter_itmes, null);
			hodler.ages = (ImageView) convertView.findViewById(R.id.doctor_adapter_itmes_ages);
			hodler.head = (ImageView) convertView.findViewById(R.id.doctor_adapter_itmes_head);
			hodler.id = (TextView) convertView.findViewById(R.id.doctor_adapter_itmes_id);
			hodler.name = (TextView) convertView.findViewById(R.id.doctor_adapter_itmes_name);
			hodler.phoneTime = (TextView) convertView.findViewById(R.id.doctor_adapter_itmes_phonetime);
			hodler.startTime = (TextView) convertView.findViewById(R.id.doctor_adapter_itmes_starttime);
			hodler.servicestarttime = (TextView) convertView.findViewById(R.id.doctor_adapter_itmes_servicestarttime);
			hodler.imFrameLayout = (FrameLayout) convertView.findViewById(R.id.flayout_doc_adapter_im);
			convertView.setTag(hodler);
		}else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final DoctorData data = datas.get(position);
		hodler.name.setText(StringUtils.isEmpty(data.nickname)?"匿名用户":data.nickname);
		hodler.id.setText("预约号："+data.id);
		// substring(0, 16) keeps the first 16 characters of create_time. A shorter value throws
		// StringIndexOutOfBoundsException, and expireDate below has the same requirement.
		hodler.startTime.setText("创建时间："+data.create_time.substring(0, 16));
		hodler.phoneTime.setText("接听电话："+data.user_mobile);
		hodler.servicestarttime.setText(data.create_time.substring(0, 16)+"(开始)\n"+data.expireDate.substring(0, 16)+"(结束)");
		// Only the exact string "1" picks the man icon. Any other value picks the woman icon, and
		// a null gender throws NullPointerException.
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
		// The listener is replaced on every bind, so a recycled row never opens the previous
		// record's user. data is final so the anonymous listener can capture it.
		hodler.imFrameLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs the static DoctorFragment.fragment to be set at the time of the click.
				DoctorFragment.fragment.getSilkIM(data.user_id);
			}
		});
		return convertView;
	}

	
	/**
	 * Holds the child views of one inflated row and is stored as that row's tag.
	 */
	public class ViewHodler {
		public ImageView ages, head;
		public TextView id, name, phoneTime, startTime ,servicestarttime;
		public FrameLayout imFrameLayout;
	}
}
