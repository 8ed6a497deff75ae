/*
 * Owns a list of Score rows that starts empty and changes only through add, which appends a page,
 * and clear; both then tell the attached view to redraw. getView binds description, creation time
 * and signed score into adapter_score_layout, reusing a holder kept in each row's tag.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.Score;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细列表：每行显示说明、时间和分值。分页结果用add追加，刷新前clear
 */
public class AdapterScore extends BaseAdapter {
	private Context context;
	/**
	 * Created here and never replaced, so getCount needs no null check.
	 */
	private List<Score> scoreList;

	public AdapterScore(Context context) {
		this.context = context;
		this.scoreList = new ArrayList<Score>();
	}

	@Override
	public int getCount() {
		return scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(List<Score> scoreListTemp) {
		// A null page adds nothing but still triggers a redraw. Pages append in arrival order, so
		// reloading from page one needs clear first or the earlier rows stay.
		if (scoreListTemp != null) {
			scoreList.addAll(scoreListTemp);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		scoreList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The three TextViews are looked up once per row view; recycled rows take the holder from
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_score_layout, null);
			holder.desTextView = (TextView) convertView.findViewById(R.id.tv_adapter_score_des);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_adapter_score_time);
			holder.scoreTextView = (TextView) convertView.findViewById(R.id.tv_adapter_score_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Score score = scoreList.get(position);
		holder.desTextView.setText(score.des);
		holder.timeTextView.setText(score.createTime);
		// 正数前面加“+”
		holder.scoreTextView.setText(score.score > 0 ? "+" + score.score : String.valueOf(score.score));
		return convertView;
	}

	public class ViewHolder {
		TextView desTextView;
		TextView timeTextView;
		TextView scoreTextView;
	}
}
