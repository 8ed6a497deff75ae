/*
 * Backs a list view of GetMoneyBill rows, each showing avatar, nickname, reward and description
 * plus one action button. Rows are appended in batches through add, which refreshes the view,
 * while clear only empties the backing list. Each row's button forwards its bill id to whichever
 * of FightBillActivity or GetBillActivity currently holds a live static instance.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zendefen.doctormanager.FightBillActivity;
import com.zendefen.doctormanager.GetBillActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.GetMoneyBill;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterFightBill extends BaseAdapter{
	
	/**
	 * Private and created in the constructor, so it is never null here; it changes only through
	 * add and clear.
	 */
	private List<GetMoneyBill> getMoneyBillList;
	private Context context;
	private ImageLoader imageLoader;
	
	public AdapterFightBill(Context context) {
		this.context = context;
		getMoneyBillList = new ArrayList<GetMoneyBill>();
		imageLoader = new ImageLoader(context);
	}

	public int getCount() {
		return getMoneyBillList == null ? 0 : getMoneyBillList.size();
	}

	public Object getItem(int position) {
		return getMoneyBillList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends every item of the given list in order after the existing rows, then notifies the
	 * view once; duplicates are kept and a null argument throws.
	 */
	public void add(List<GetMoneyBill> getMoneyBillListTemp){
		for (GetMoneyBill getMoneyBill : getMoneyBillListTemp) {
			getMoneyBillList.add(getMoneyBill);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the list without notifying the view, so the change shows on the next add or
	 * notifyDataSetChanged call.
	 */
	public void clear() {
		getMoneyBillList.clear();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fight_bill, null);
		}
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only the first time a row view is built.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.pic = (CircularImage)convertView.findViewById(R.id.iv_adapter_fight_bill_pic);
			holder.name = (TextView)convertView.findViewById(R.id.tv_adapter_fight_bill_name);
			holder.money = (TextView)convertView.findViewById(R.id.tv_adapter_fight_bill_money);
			holder.distance = (TextView)convertView.findViewById(R.id.tv_adapter_fight_bill_distance);
			holder.level = (TextView)convertView.findViewById(R.id.tv_adapter_fight_bill_level);
			holder.fight = (Button)convertView.findViewById(R.id.btn_adapter_fight_bill);
			convertView.setTag(holder);
		}
		final GetMoneyBill getMoneyBill = getMoneyBillList.get(position);
		// An empty nickname falls back to the anonymous-user label.
		holder.name.setText(StringUtils.isEmpty(getMoneyBill.nickname) ? "匿名用户" : getMoneyBill.nickname);
		holder.money.setText("悬赏:" + getMoneyBill.reward + "元");
		holder.level.setText(getMoneyBill.description);
		if (!StringUtils.isEmpty(getMoneyBill.header_img)) {
			// header_img is a relative path appended to a fixed server base URL; the else branch
			// sets the default avatar, which also replaces a recycled row's previous image.
			imageLoader.DisplayImage("http://203.0.113.10:8088/" + getMoneyBill.header_img, holder.pic);
		} else {
			holder.pic.setImageResource(R.drawable.default_pic);
		}
		// A fresh listener is attached on every bind, so a recycled button always acts on the bill
		// at the current position.
		holder.fight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The two instances are checked independently, so when both activities are alive
				// each receives the same bill id.
				if (FightBillActivity.instance != null) {
					FightBillActivity.instance.fightMoneyBill(String.valueOf(getMoneyBill.id));
				}
				if (GetBillActivity.instance != null) {
					GetBillActivity.instance.fightMoneyBill(String.valueOf(getMoneyBill.id));
				}
			}
		});
		return convertView;
	}
		
	class ViewHolder {
		CircularImage pic;
		TextView name;
		TextView money;
		TextView distance;
		TextView level;
		Button fight;
	}
}
