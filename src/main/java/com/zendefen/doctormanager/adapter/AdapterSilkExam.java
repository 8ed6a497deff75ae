/*
 * Lists SilkExam records, one row per record with a date line and the patientCase text, reading
 * straight from the caller's list.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.SilkExam;

import java.util.List;

public class AdapterSilkExam extends BaseAdapter {

	private List<SilkExam> silkExamList;
	private Context context;
	
	public AdapterSilkExam(Context context, List<SilkExam> silkExamList) {
		this.context = context;
		this.silkExamList = silkExamList;
	}

	public int getCount() {
		return silkExamList.size();
	}

	public Object getItem(int position) {
		return silkExamList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_silk_exam, null);
		}
		// The ViewHolder is cached in the row's tag, so view lookups run only when a row view is
		// first inflated.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.time = (TextView)convertView.findViewById(R.id.tv_adapter_silk_exam_time);
			holder.content = (TextView)convertView.findViewById(R.id.tv_adapter_silk_exam_content);
			convertView.setTag(holder);
		}
		SilkExam silkExam = silkExamList.get(position);
		// Shows only the first ten characters of createTime; a null or shorter value throws here,
		// so every record needs at least ten characters.
		holder.time.setText(silkExam.createTime.substring(0, 10));
		holder.content.setText(silkExam.patientCase);
		return convertView;
	}
	class ViewHolder {
		TextView time;
		TextView content;
	}
}
