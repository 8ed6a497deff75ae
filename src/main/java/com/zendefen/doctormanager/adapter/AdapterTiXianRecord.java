/*
 * Backs a list of withdrawal records. add appends a batch of TiXian objects and redraws the list,
 * and getView fills a recycled row with a type label, account, time and amount. The list starts
 * empty and lives only in this adapter, so rows appear only after add has been called.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.TiXian;

import java.util.ArrayList;
import java.util.List;

public class AdapterTiXianRecord extends BaseAdapter{
	private Context context;
	private List<TiXian> tiXianList;
	public AdapterTiXianRecord(Context context) {
		this.context = context;
		this.tiXianList = new ArrayList<TiXian>();
	}
	@Override
	public int getCount() {
		return tiXianList == null ? 0 :tiXianList.size();
	}

	@Override
	public Object getItem(int position) {
		return tiXianList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends every item of the given list in order after the ones already held, then notifies so
	 * the list view redraws. A null argument throws.
	 */
	public void add(List<TiXian> tiXianListTemp){
		for(TiXian tx : tiXianListTemp){
			tiXianList.add(tx);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the list without notifying, so the list view shows the change only after the next
	 * notifyDataSetChanged, such as the one add issues.
	 */
	public void clear(){
		tiXianList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tixian_record_layout, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_adapter_tixian_record_name);
			holder.cardTextView = (TextView) convertView.findViewById(R.id.tv_adapter_tixian_record_card);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_adapter_tixian_record_time);
			holder.moneyTextView = (TextView) convertView.findViewById(R.id.tv_adapter_tixian_record_money);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		TiXian tiXian = tiXianList.get(position);
		// exactType 1 selects the bank-card label, and any other value selects the other fixed
		// label.
		holder.nameTextView.setText(tiXian.exactType == 1 ? "银行卡提现" : "支付宝提现");
		holder.timeTextView.setText(tiXian.createTime);
		// The double is concatenated as it is after a plus sign, so an amount of 50.0 shows as
		// +50.0.
		holder.moneyTextView.setText("+"+tiXian.amount);
		holder.cardTextView.setText("帐号："+tiXian.cardId);
		return convertView;
	}
	
	public class ViewHolder{
		TextView nameTextView;
		TextView cardTextView;
		TextView timeTextView;
		TextView moneyTextView;
	}

}
