/*
 * Lists provinces for the base-package SelectCityActivity, where a province is picked on its own.
 * A click overwrites shengNameStr and shengIdStr, with the id turned into a String, and calls
 * backWithDataSheng. Choosing again therefore replaces the earlier choice instead of adding to it.
 * Row views are reused through a ViewHolder kept in each view's tag.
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
import com.zendefen.doctormanager.model.Sheng;

import java.util.List;

public class AdapterSheng2 extends BaseAdapter
{
	private Context context;
	private List<Sheng> shengList;

	public AdapterSheng2(Context context, List<Sheng> shengList)
	{
		this.context = context;
		this.shengList = shengList;
	}

	public int getCount()
	{
		// shengList must be non-null, since its size is read directly.
		return this.shengList.size();
	}

	public Object getItem(int position)
	{
		return this.shengList.get(position);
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
			holder.shengTextView = (TextView) convertView.findViewById(R.id.tv_view_city_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final Sheng sheng = shengList.get(position);
		holder.shengTextView.setText(sheng.province_name);
		// Rebound on every bind so the click uses this position's Sheng. Both fields are set
		// before backWithDataSheng so it reads this province.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SelectCityActivity.instance.shengNameStr = sheng.province_name;
				SelectCityActivity.instance.shengIdStr = String.valueOf(sheng.id);
				SelectCityActivity.instance.backWithDataSheng();
			}
		});
		return convertView;
	}

	public class ViewHolder
	{
		TextView shengTextView;

		public ViewHolder()
		{
		}

	}

}
