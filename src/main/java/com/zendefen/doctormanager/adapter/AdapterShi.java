/*
 * Lists cities as the middle step of the zero package's chained address picker. A click appends
 * the city name to addrStr and its id plus a comma to addrIdStr, after the province's entries. It
 * then calls getQuList with the city id to load that city's districts for the final step. Rows
 * reuse their views through a ViewHolder stored in the tag.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.Shi;
import com.zendefen.doctormanager.zero.SelectCityActivity;

import java.util.List;

public class AdapterShi extends BaseAdapter
{
	private Context context;
	private List<Shi> shiList;

	public AdapterShi(Context context, List<Shi> shiList)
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
		// The listener is rebound on each bind and captures this position's Shi. The trailing
		// comma separates the city id from the district id appended next.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SelectCityActivity.instance.addrStr.append(shi.city_name);
				SelectCityActivity.instance.addrIdStr.append(shi.id);
				SelectCityActivity.instance.addrIdStr.append(",");
				SelectCityActivity.instance.getQuList(String.valueOf(shi.id));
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
