/*
 * Backs a list view of GetBill entries, each row showing avatar, nickname, reward, description and
 * creation time with an answer button and a chat button. Items arrive in batches through add,
 * which refreshes the view; clear only empties the list. The answer button opens
 * AnswerBillActivity for a result with the bill passed as a serializable extra, and the chat
 * button hands the bill to GetBillActivity's static instance.
 */
package com.zendefen.doctormanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zendefen.doctormanager.AnswerBillActivity;
import com.zendefen.doctormanager.GetBillActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterGetBill extends BaseAdapter{
	
	private List<GetBill> getBillList;
	private Context context;
	private ImageLoader imageLoader;
	
	public AdapterGetBill(Context context) {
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
	 * Appends every item in order after the existing rows and notifies the view once; a null
	 * argument throws.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_get_bill, null);
		}
		// The ViewHolder is cached in the row's tag, so lookups happen only when a row view is
		// first built and recycled rows just rebind data.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.pic = (CircularImage)convertView.findViewById(R.id.iv_adapter_get_bill_pic);
			holder.name = (TextView)convertView.findViewById(R.id.tv_adapter_get_bill_name);
			holder.money = (TextView)convertView.findViewById(R.id.tv_adapter_get_bill_money);
			holder.problem = (TextView)convertView.findViewById(R.id.tv_adapter_get_bill_problem);
			holder.time = (TextView)convertView.findViewById(R.id.tv_adapter_get_bill_time);
			holder.answer = (Button)convertView.findViewById(R.id.btn_adapter_get_bill);
			holder.chat = (Button)convertView.findViewById(R.id.btn_adapter_get_bill_im);
			convertView.setTag(holder);
		}
		final GetBill getBill = getBillList.get(position);
		holder.name.setText(StringUtils.isEmpty(getBill.nickname) ? "匿名用户" : getBill.nickname);
		holder.money.setText("悬赏:" + getBill.reward + "元");
		holder.problem.setText(getBill.description);
		// create_time is displayed exactly as received, with no parsing or reformatting.
		holder.time.setText(getBill.create_time);
		// A non-empty header_img is appended to a fixed server base URL; otherwise the default
		// avatar is set, which also clears a recycled row's old image.
		if (!StringUtils.isEmpty(getBill.header_img)) {
			imageLoader.DisplayImage("http://203.0.113.10:8088/" + getBill.header_img, holder.pic);
		} else {
			holder.pic.setImageResource(R.drawable.default_pic);
		}
		holder.answer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// context is cast to Activity to start for a result with request code 0, so this
				// adapter must be built with an Activity context; the result arrives in that
				// activity's onActivityResult.
				Intent intent = new Intent(context,AnswerBillActivity.class);
				Bundle bundle=new Bundle();
				// The whole bill object travels under the key "bill", which is why GetBill has to
				// be Serializable for this extra to be written.
				bundle.putSerializable("bill", getBill);
				intent.putExtras(bundle);
				((Activity)context).startActivityForResult(intent, 0);
			}
		});
		holder.chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the row's bill object to the GetBillActivity instance held in its static
				// field.
				GetBillActivity.instance.getSilkIM(getBill);
			}
		});
		return convertView;
	}
		
	class ViewHolder {
		CircularImage pic;
		TextView name;
		TextView money;
		TextView time;
		TextView problem;
		Button answer;
		Button chat;
	}
	
}
