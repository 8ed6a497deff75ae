/*
 * Lists districts for the base-package SelectCityActivity, where each level is chosen separately.
 * A click stores the district name in quNameStr, replacing any earlier value instead of appending,
 * then calls backWithDataQu to return it; the district id is not passed on. Rows are built from a
 * tagged ViewHolder, so recycled views skip the child lookups.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.SelectCityActivity;
import com.zendefen.doctormanager.model.Qu;

import java.util.List;

public class AdapterQu2 extends BaseAdapter
{
	private Context context;
	private List<Qu> quList;

	public AdapterQu2(Context context, List<Qu> quList)
	{
		this.context = context;
		this.quList = quList;
	}

	public int getCount()
	{
		// quList must be non-null, since its size is read directly.
		return this.quList.size();
	}

	public Object getItem(int position)
	{
		return this.quList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_city_layout, null);
			holder.quTextView = (TextView) convertView.findViewById(R.id.tv_view_city_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final Qu qu = quList.get(position);
		holder.quTextView.setText(qu.district_name);
		// The listener is rebound each time the row is reused, so it always refers to the Qu at
		// this position; the name is assigned before backWithDataQu reads it.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SelectCityActivity.instance.quNameStr = qu.district_name;
				SelectCityActivity.instance.backWithDataQu();
			}
		});
		return convertView;
	}

	public class ViewHolder
	{
		TextView quTextView;

		public ViewHolder()
		{
		}

	}

}
