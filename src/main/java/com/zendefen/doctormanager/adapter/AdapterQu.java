/*
 * Lists districts for the last step of address selection in the zero package's SelectCityActivity.
 * A click appends the district name to the activity's addrStr and its id to addrIdStr, after the
 * province and city steps have added theirs, then calls backWithData to finish. The activity's
 * static instance must be set while this list is shown.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.Qu;
import com.zendefen.doctormanager.zero.SelectCityActivity;

import java.util.List;

public class AdapterQu extends BaseAdapter
{
	private Context context;
	private List<Qu> quList;

	public AdapterQu(Context context, List<Qu> quList)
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
		// The listener is set on every bind, replacing the one from the row's earlier position,
		// and it captures this row's Qu. No comma follows the district id, so it ends the id
		// sequence.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SelectCityActivity.instance.addrStr.append(qu.district_name);
				SelectCityActivity.instance.addrIdStr.append(qu.id);
				SelectCityActivity.instance.backWithData();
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
