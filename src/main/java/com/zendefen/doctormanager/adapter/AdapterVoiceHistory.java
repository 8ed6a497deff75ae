/*
 * Feeds a list view with voice history rows, each showing the creation time, the spoken length and
 * a delete icon. add appends pages of VoiceList items and redraws, and getView recycles row views
 * through a ViewHolder stored in each row's tag. Taps go to the static
 * VoiceHistoryActivity.instance: the length label plays the item's url and the delete icon deletes
 * by id.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.VoiceHistoryActivity;
import com.zendefen.doctormanager.model.VoiceList;

import java.util.ArrayList;
import java.util.List;

public class AdapterVoiceHistory extends BaseAdapter{
	/**
	 * Scratch field that getView reassigns on every call, so it only ever refers to the row
	 * currently being bound.
	 */
	private ViewHolder holder = null;
	private List<VoiceList> voiceList;
	private Context context;
	public AdapterVoiceHistory(Context context) {
		this.context = context;
		voiceList = new ArrayList<VoiceList>();
	}
	@Override
	public int getCount() {
		return voiceList == null ? 0 : voiceList.size();
	}

	@Override
	public Object getItem(int position) {
		return voiceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends in order and keeps existing items, so repeated calls grow the list page by page;
	 * duplicates are not filtered.
	 */
	public void add(List<VoiceList> voiceListTemp){
		for(VoiceList voice : voiceListTemp){
			voiceList.add(voice);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Does not notify the view, so the emptied list only appears after the next add or some other
	 * notifyDataSetChanged call.
	 */
	public void clear(){
		voiceList.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are cached in the tag. Otherwise the cached holder is reused.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_voice_history, null);
			holder.delImageView = (ImageView) convertView.findViewById(R.id.iv_voice_history_del);
			holder.timeCountTextView = (TextView) convertView.findViewById(R.id.tv_voice_history_voice);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_voice_history_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final VoiceList voice = voiceList.get(position);
		holder.timeTextView.setText(voice.create_time);
		holder.timeCountTextView.setText(getTimeStr(voice.continued_time));
		// Listeners are set again on every bind and replace those from the row's previous item, so
		// a recycled row acts on its current voice.
		holder.timeCountTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VoiceHistoryActivity.instance.mediaPlayerS.starts(voice.url);
			}
		});
		holder.delImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(VoiceHistoryActivity.instance!=null){
					VoiceHistoryActivity.instance.delVoice(String.valueOf(voice.id));
				}
			}
		});
		return convertView;
	}
	
	// Milliseconds to seconds, zero-padded below ten, with a trailing '
	private String getTimeStr(int time){
		// 4500 gives "04.5'", 9500 gives "09.5'", and 12000 gives "12.0'".
		double showTime = Math.round(time)/1000.0;
		String s = showTime>=10 ? String.valueOf(showTime) :"0"+showTime;
		return s+"'";
	}
	public class ViewHolder{
		TextView timeTextView;
		TextView timeCountTextView;
		ImageView delImageView;
	}
}
