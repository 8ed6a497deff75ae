/*
 * Feeds account records to a list view, showing each one's avatar, name, time, age with a gender
 * icon, amount and reason. Callers append records through add, which copies each one into the
 * adapter's own list and asks the view to redraw. getView then binds the record at a position onto
 * a recycled or newly inflated row. Child views are looked up once per inflation and cached in a
 * holder stored as the row's tag, so rebinding a recycled row skips the lookups.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.AccountRecord;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号明细：适配器
 */
public class AdapterAccount extends BaseAdapter {

	private Context context;
	/**
	 * Created empty in the constructor and only grown by add or emptied by clear, so after
	 * construction getCount always takes the size branch.
	 */
	private List<AccountRecord> accountRecordList;
	/**
	 * One loader per adapter, shared by every row's avatar.
	 */
	private ImageLoader imageLoader;

	public AdapterAccount(Context context) {
		super();
		this.context = context;
		accountRecordList = new ArrayList<AccountRecord>();
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return accountRecordList == null ? 0 : accountRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return accountRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends in the given order after any rows already held, so successive pages accumulate; the
	 * argument must not be null. The single notify after the loop redraws once per batch.
	 */
	public void add(List<AccountRecord> accountRecordListTemp) {
		for (AccountRecord accountRecord : accountRecordListTemp) {
			accountRecordList.add(accountRecord);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the rows without requesting a redraw; the view refreshes when the next add calls
	 * notifyDataSetChanged.
	 */
	public void clear() {
		accountRecordList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// is built; otherwise the holder is read back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_account_layout, null);
			viewHolder.picCircularImage = (CircularImage) convertView
					.findViewById(R.id.iv_adapter_account_pic);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_account_name);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_account_time);
			viewHolder.sexAgeTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_account_sex_age);
			viewHolder.moneyTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_account_money);
			viewHolder.desTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_account_why);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AccountRecord accountRecord = accountRecordList.get(position);
		// The avatar path is relative and is appended to a fixed server base. An empty path sets
		// the bundled default, so a recycled row never keeps the previous record's picture.
		if (!StringUtils.isEmpty(accountRecord.user_header_img)) {
			imageLoader.DisplayImage("http://203.0.113.10:8088"
					+ accountRecord.user_header_img, viewHolder.picCircularImage);
		} else {
			viewHolder.picCircularImage.setImageResource(R.drawable.default_pic);
		}
		// An empty nickname falls back to the "anonymous user" text.
		viewHolder.nameTextView.setText(StringUtils
				.isEmpty(accountRecord.nickname) ? "匿名用户"
				: accountRecord.nickname);
		viewHolder.timeTextView.setText(accountRecord.create_time);
		// Age is shown as stored. Gender 1 picks the man icon on the left, and any other value
		// picks the woman icon.
		viewHolder.sexAgeTextView.setText(String.valueOf(accountRecord.age));
		// 设置性别
		viewHolder.sexAgeTextView
				.setCompoundDrawablesWithIntrinsicBounds(
						accountRecord.gender == 1 ? R.drawable.fight_man_icon
								: R.drawable.fight_woman_icon, 0, 0, 0);
		// Amount followed by the yuan sign, so 50 shows as "50元".
		viewHolder.moneyTextView.setText(accountRecord.amount+"元");
		viewHolder.desTextView.setText(accountRecord.des);
		return convertView;
	}

	public class ViewHolder {
		CircularImage picCircularImage;
		TextView nameTextView;
		TextView timeTextView;
		TextView sexAgeTextView;
		TextView moneyTextView;
		TextView desTextView;
	}

}
