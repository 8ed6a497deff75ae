/*
 * Lists provinces as the first step of a chained address picker in the zero package's
 * SelectCityActivity. A click appends the province name to addrStr and its id plus a comma to
 * addrIdStr, then has the activity load cities through getShiList; the city and district steps
 * append in turn. For example, province 11, city 1101 and district 110101 leave addrIdStr as
 * "11,1101,110101", while the names are joined with no separator.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.Sheng;
import com.zendefen.doctormanager.zero.SelectCityActivity;

import java.util.List;

public class AdapterSheng extends BaseAdapter
{
	private Context context;
	private List<Sheng> shengList;

	public AdapterSheng(Context context, List<Sheng> shengList)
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
		// The click handler is reset on each bind so a recycled row acts on the province it now
		// shows. The appends come before getShiList so the address already holds the province when
		// the city step starts.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SelectCityActivity.instance.addrStr.append(sheng.province_name);
				SelectCityActivity.instance.addrIdStr.append(sheng.id);
				SelectCityActivity.instance.addrIdStr.append(",");
				SelectCityActivity.instance.getShiList(String.valueOf(sheng.id));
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
