/*
 * Lists GetBill entries as question-and-answer rows: avatar, nickname, the bill's description and
 * its suggest text. Items are appended through add, which refreshes the view, while clear only
 * empties the list; the rows have no click handling here.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterMsgManager extends BaseAdapter{
	
	private List<GetBill> getBillList;
	private Context context;
	private ImageLoader imageLoader;
	
	public AdapterMsgManager(Context context) {
		this.context = context;
		imageLoader = new ImageLoader(context);
		getBillList = new ArrayList<GetBill>();
	}

	public int getCount() {
		return getBillList == null ? 0 : getBillList.size();
	}

	public Object getItem(int position) {
		return getBillList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends every item in order after the existing rows and notifies once; a null argument
	 * throws.
	 */
	public void add(List<GetBill> getBillListTemp){
		for (GetBill getBill : getBillListTemp) {
			getBillList.add(getBill);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the list without notifying the view; the change shows on the next add or
	 * notifyDataSetChanged call.
	 */
	public void clear() {
		getBillList.clear();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_msg_manager, null);
		}
		// The ViewHolder is cached in the row's tag, so view lookups run only when a row view is
		// first inflated.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.pic = (CircularImage)convertView.findViewById(R.id.iv_adapter_msg_manager_pic);
			holder.name = (TextView)convertView.findViewById(R.id.tv_adapter_msg_manager_name);
			holder.problem = (TextView)convertView.findViewById(R.id.tv_adapter_msg_manager_problem);
			holder.answer = (TextView)convertView.findViewById(R.id.tv_adapter_msg_manager_answer);
			convertView.setTag(holder);
		}
		final GetBill getBill = getBillList.get(position);
		holder.name.setText(StringUtils.isEmpty(getBill.nickname) ? "匿名用户" : getBill.nickname);
		holder.problem.setText(getBill.description);
		// A non-empty header_img is appended to a fixed server base URL; otherwise the default
		// avatar replaces any image left on a recycled row.
		if (!StringUtils.isEmpty(getBill.header_img)) {
			imageLoader.DisplayImage("http://203.0.113.10:8088/" + getBill.header_img, holder.pic);
		} else {
			holder.pic.setImageResource(R.drawable.default_pic);
		}
		// suggest is set directly; a null value leaves the answer view with empty text.
		holder.answer.setText(getBill.suggest);
		return convertView;
	}
		
	class ViewHolder {
		CircularImage pic;
		TextView name;
		TextView problem;
		TextView answer;
	}
	
}
