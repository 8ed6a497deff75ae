/*
 * Shows a list of rest periods as start and end hour and minute fields, and lets the user edit
 * each field through a pick-list dialog. getView binds a RestTimeOBJ to four TextViews and gives
 * each one a listener that opens the matching dialog with the row's position. A choice updates the
 * tapped TextView and the same field of the entry at that position in
 * OnlineServiceActivity.instance.saveList. That list is reached through the activity's static
 * instance rather than this adapter's own field, so it must exist and hold at least as many
 * entries.
 */
package com.zendefen.doctormanager.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.OnlineServiceActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.RestTimeOBJ;

import java.util.List;

public class AdapterWuRaoTimes extends BaseAdapter {
	private Context context;
	private List<RestTimeOBJ> restTimeList;

	/**
	 * Keeps the caller's list reference as it is, and getCount returns 0 when it is null.
	 */
	public AdapterWuRaoTimes(Context context, List<RestTimeOBJ> restTimeList) {
		this.context = context;
		this.restTimeList = restTimeList;
	}

	@Override
	public int getCount() {
		return restTimeList == null ? 0 : restTimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return restTimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_times_layout, null);
			holder.startHourTextView = (TextView) convertView.findViewById(R.id.tv_adapter_times_start_hour);
			holder.startMinuteTextView = (TextView) convertView.findViewById(R.id.tv_adapter_times_start_minute);
			holder.endHourTextView = (TextView) convertView.findViewById(R.id.tv_adapter_times_end_hour);
			holder.endMinuteTextView = (TextView) convertView.findViewById(R.id.tv_adapter_times_end_minute);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RestTimeOBJ rto = restTimeList.get(position);
		holder.startHourTextView.setText(rto.shour);
		holder.startMinuteTextView.setText(rto.sMinute);
		holder.endHourTextView.setText(rto.ehour);
		holder.endMinuteTextView.setText(rto.eMinute);
		// Listeners are set on every bind, so a recycled row always captures its current position
		// instead of the one it was first created for.
		holder.startHourTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStartHourDialog((TextView) v, position);
			}
		});

		holder.startMinuteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStartMinuteDialog((TextView) v, position);
			}
		});

		holder.endHourTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEndHourDialog((TextView) v, position);
			}
		});

		holder.endMinuteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEndMinuteDialog((TextView) v, position);
			}
		});
		return convertView;
	}

	/**
	 * Builds the hour pick-list from R.array.take_hour. The tapped index, not the item text,
	 * becomes the value, padded to two digits, so index 7 gives "07" and index 15 gives "15".
	 */
	private void showStartHourDialog(final TextView textView, final int position) {
		Dialog alertDialog = new AlertDialog.Builder(context)
				.setTitle("请选择开始小时数")
				.setItems(R.array.take_hour, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						textView.setText(which > 9 ? String.valueOf(which) : "0" + which);
						// Reads the formatted text back from the view, so saveList holds the same
						// string that is shown. This throws if OnlineServiceActivity.instance is
						// null.
						OnlineServiceActivity.instance.saveList.get(position).shour = textView.getText().toString();
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * Follows the same flow as the start-hour dialog, but uses R.array.take_minute and stores the
	 * value into sMinute.
	 */
	private void showStartMinuteDialog(final TextView textView, final int position) {
		Dialog alertDialog = new AlertDialog.Builder(context)
				.setTitle("请选择开始分钟数")
				.setItems(R.array.take_minute, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						textView.setText(which > 9 ? String.valueOf(which) : "0" + which);
						OnlineServiceActivity.instance.saveList.get(position).sMinute = textView.getText().toString();
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * Follows the same flow, using R.array.take_hour and storing the value into ehour.
	 */
	private void showEndHourDialog(final TextView textView, final int position) {
		Dialog alertDialog = new AlertDialog.Builder(context)
				.setTitle("请选择结束小时数")
				.setItems(R.array.take_hour, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						textView.setText(which > 9 ? String.valueOf(which) : "0" + which);
						OnlineServiceActivity.instance.saveList.get(position).ehour = textView.getText().toString();
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * Follows the same flow, using R.array.take_minute and storing the value into eMinute.
	 */
	private void showEndMinuteDialog(final TextView textView, final int position) {
		Dialog alertDialog = new AlertDialog.Builder(context)
				.setTitle("请选择结束分钟数")
				.setItems(R.array.take_minute, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						textView.setText(which > 9 ? String.valueOf(which) : "0" + which);
						OnlineServiceActivity.instance.saveList.get(position).eMinute = textView.getText().toString();
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * Caches the four field views in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView startHourTextView;
		TextView startMinuteTextView;
		TextView endHourTextView;
		TextView endMinuteTextView;
	}
}
