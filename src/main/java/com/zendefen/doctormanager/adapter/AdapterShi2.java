/*
 * Lists cities for the base-package SelectCityActivity. A click overwrites shiNameStr and shiIdStr
 * with this city's name and its id as a String, then calls backWithDataShi, so only the last
 * chosen city is kept. Rows reuse their views through a ViewHolder kept in the tag.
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
import com.zendefen.doctormanager.model.Shi;

import java.util.List;

public class AdapterShi2 extends BaseAdapter
{
	private Context context;
	private List<Shi> shiList;

	public AdapterShi2(Context context, List<Shi> shiList)
	{
		this.context = context;
		this.shiList = shiList;
	}

	public int getCount()
	{
		// shiList must be non-null, since its size is read directly.
		return this.shiList.size();
	}

	public Object getItem(int position)
	{
		return this.shiList.get(position);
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
			holder.shiTextView = (TextView) convertView.findViewById(R.id.tv_view_city_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final Shi shi = shiList.get(position);
		holder.shiTextView.setText(shi.city_name);
		// Set again on each bind so the click uses this row's Shi, not the one the recycled view
		// showed before. Both fields are assigned before backWithDataShi reads them.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SelectCityActivity.instance.shiNameStr = shi.city_name;
				SelectCityActivity.instance.shiIdStr = String.valueOf(shi.id);
				SelectCityActivity.instance.backWithDataShi();
			}
		});
		return convertView;
	}

	public class ViewHolder
	{
		TextView shiTextView;

		public ViewHolder()
		{
		}

	}

}
