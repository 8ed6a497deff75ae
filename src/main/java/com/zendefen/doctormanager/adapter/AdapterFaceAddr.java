/*
 * Lists the consultation addresses of a booking, each row showing the address with delete and edit
 * actions. The list comes from the caller and is held by reference. Delete sends the address id
 * straight to BookServiceActivity's static instance. Edit first opens a dialog prefilled with the
 * current address, and on confirm with non-empty text sends the id and new text the same way.
 * Neither action changes the list here, and both are dropped while that instance is null.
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
import android.widget.TextView;

import com.zendefen.doctormanager.BookServiceActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.FaceAddr;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.zero.BaseActivity;

import java.util.List;

/**
 * 预约详情中，面诊地址的适配器
 */
public class AdapterFaceAddr extends BaseAdapter {

	private Context context;
	/**
	 * Supplied by the caller; getCount treats null as empty, while getItem and getView index it
	 * directly.
	 */
	private List<FaceAddr> faceAddrList;

	public AdapterFaceAddr(Context context, List<FaceAddr> faceAddrList) {
		super();
		this.context = context;
		this.faceAddrList = faceAddrList;
	}

	@Override
	public int getCount() {
		return faceAddrList == null ? 0 : faceAddrList.size();
	}

	@Override
	public Object getItem(int position) {
		return faceAddrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_book_service_addr_layout, null);
			viewHolder.addrTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_book_serivce_addr);
			viewHolder.delTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_book_serivce_addr_del);
			viewHolder.updateTextView = (TextView) convertView
					.findViewById(R.id.tv_adapter_book_serivce_addr_update);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listeners below can capture it; they are re-set on every bind so a
		// recycled row acts on its current address.
		final FaceAddr faceAddr = faceAddrList.get(position);
		viewHolder.addrTextView.setText(faceAddr.addr);

		// 删除
		viewHolder.delTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BookServiceActivity.instance != null) {
					BookServiceActivity.instance.delFaceAddr(String
							.valueOf(faceAddr.id));
				}
			}
		});

		// 更新
		viewHolder.updateTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showUpdateDialog(faceAddr);
			}
		});

		return convertView;
	}

	/**
	 * Builds the edit dialog around a fresh EditText holding the current address; the Cancel
	 * button has no listener and only closes the dialog.
	 */
	private void showUpdateDialog(final FaceAddr faceAddr) {
		final EditText editText = new EditText(context);
		editText.setText(faceAddr.addr);
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);
		inputDialog
				.setTitle("请编辑新地址")
				.setView(editText)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String newStr = editText.getText().toString();
								// Empty input only shows a prompt toast, which requires the
								// context to be a BaseActivity; nothing is sent.
								if (StringUtils.isEmpty(newStr)) {
									((BaseActivity) context)
											.showToast("请输入新地址");
								} else {
									if (BookServiceActivity.instance != null) {
										BookServiceActivity.instance
												.updateFaceAddr(
														String.valueOf(faceAddr.id),
														newStr);
									}
								}
							}
						}).setNegativeButton("取消", null).show();

	}

	public class ViewHolder {
		TextView addrTextView;
		// 删除
		TextView delTextView;
		// 更新
		TextView updateTextView;
	}

}
