/*
 * Lists mental-test categories, numbered from 1, each with a delete icon whose tap sends the
 * category id to WellActivity's static instance. Two dialog helpers edit sub-item names through
 * that instance. Each one adds a new sub-item under the category while its label still reads
 * "+编辑名称". Otherwise it renames the first entry of professionalList (left helper) or the second
 * (right helper). Either way the label then shows the new text.
 */
package com.zendefen.doctormanager.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.WellActivity;
import com.zendefen.doctormanager.model.Well;

import java.util.List;

public class AdapterMineWell extends BaseAdapter {
	/**
	 * Held by reference from the caller; getCount treats null as empty.
	 */
	private List<Well> wellList;

	private Context context;

	public AdapterMineWell(Context context, List<Well> wellList) {
		super();
		this.context = context;
		this.wellList = wellList;
	}

	@Override
	public int getCount() {
		return wellList == null ? 0 : wellList.size();
	}

	@Override
	public Object getItem(int position) {
		return wellList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_mine_well, null);
			holder.typeTextView = (TextView) convertView
					.findViewById(R.id.tv_well_five_title);
			holder.del = (ImageView) convertView
			.findViewById(R.id.iv_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Well well = wellList.get(position);
		// Position 0 with name "X" shows "1.X", so numbering starts at 1.
		holder.typeTextView.setText((position + 1) + "."
				+ well.mental_type_name);
		holder.del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Converts the id to a string by joining it with an empty string; the listener is
				// re-set each bind so a recycled row deletes its current category.
				WellActivity.instance.delBigWell(well.id+"");
			}
		});

		return convertView;
	}

	/**
	 * Opens an empty name editor for the left label.
	 */
	private void showLeftDialog(final TextView textView, int position,
			final Well well) {
		final EditText editText = new EditText(context);
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);
		inputDialog.setTitle("请编辑名称").setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newStr = editText.getText().toString();
						// The label still reading the placeholder means no sub-item exists, so it
						// adds one; otherwise it renames professionalList entry 0, which must then
						// exist.
						if ("+编辑名称".equals(textView.getText().toString())) {
							WellActivity.instance.addSmallWell(
									String.valueOf(well.id), newStr);
						} else {
							WellActivity.instance.updateSmallWell(
									String.valueOf(well.professionalList.get(0).id),
									newStr);
						}
						// The label takes the typed text at once, independent of the WellActivity
						// call.
						textView.setText(newStr);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Same flow as the left dialog, but renames professionalList entry 1, so that list needs at
	 * least two entries when the label is not the placeholder.
	 */
	private void showRightDialog(final TextView textView, int position,
			final Well well) {
		final EditText editText = new EditText(context);
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);
		inputDialog.setTitle("请编辑名称").setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newStr = editText.getText().toString();
						if ("+编辑名称".equals(textView.getText().toString())) {
							WellActivity.instance.addSmallWell(
									String.valueOf(well.id), newStr);
						} else {
							WellActivity.instance.updateSmallWell(
									String.valueOf(well.professionalList.get(1).id),
									newStr);
						}
						textView.setText(newStr);
					}
				}).setNegativeButton("取消", null).show();
	}

	public class ViewHolder {
		ImageView del;
		TextView typeTextView; // 二级目录-身心类别测试
	}
}
