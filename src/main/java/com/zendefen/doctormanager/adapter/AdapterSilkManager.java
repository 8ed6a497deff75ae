/*
 * Supplies a list widget with rows built from an in-memory list of SilkManager records. Callers
 * append batches with add(), which refreshes the widget, and the widget then pulls counts, items
 * and row views back through the BaseAdapter methods. Each row shows an avatar, a name, a gender
 * label and a remarks line, with a fallback for each empty value. Rows are recycled, and their
 * child views are cached in a ViewHolder stored as the row's tag.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.SilkManager;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterSilkManager extends BaseAdapter {
	private Context context;
	private List<SilkManager> silkManagerList;
	/**
	 * Created once in the constructor and reused for every row's avatar request.
	 */
	private ImageLoader imageLoader;

	public AdapterSilkManager(Context context) {
		this.context = context;
		imageLoader = new ImageLoader(context);
		silkManagerList = new ArrayList<SilkManager>();
	}
	
	@Override
	public int getCount() {
		return silkManagerList == null ? 0 : silkManagerList.size();
	}

	@Override
	public Object getItem(int position) {
		return silkManagerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever items are cleared and added
		// again.
		return position;
	}

	/**
	 * Appends in the given order after existing items and keeps duplicates, then notifies the
	 * widget so it queries getCount and getView again.
	 */
	public void add(List<SilkManager> silkManagerListTemp){
		for (SilkManager silkManager : silkManagerListTemp) {
			silkManagerList.add(silkManager);
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Empties the list without notifying the widget; the next add() call is what triggers a
	 * redraw.
	 */
	public void clear(){
		this.silkManagerList.clear();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_silk_manager, null);
		}
		// A recycled row already carries its holder as its tag, so the findViewById lookups run
		// only once per inflated row.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.pic=(CircularImage)convertView.findViewById(R.id.iv_adapter_silk_manager_pic);
			holder.name=(TextView)convertView.findViewById(R.id.tv_adapter_silk_manager_name);
			holder.sex=(TextView)convertView.findViewById(R.id.tv_adapter_silk_manager_sex);
			holder.problem=(TextView)convertView.findViewById(R.id.tv_adapter_silk_manager_problem);
			convertView.setTag(holder);
		}
		SilkManager silkManager=silkManagerList.get(position);
		// An empty image path sets the bundled default picture explicitly, which also replaces any
		// avatar left over from a recycled row.
		if(!StringUtils.isEmpty(silkManager.header_img)){
			imageLoader.DisplayImage("http://203.0.113.1:8088/" + silkManager.header_img, holder.pic);
		}else{
			holder.pic.setImageResource(R.drawable.default_pic);
		}
		// An empty nickname shows an anonymous-user label instead of a blank.
		holder.name.setText(StringUtils.isEmpty(silkManager.nickname) ? "匿名用户" : silkManager.nickname);
		// Gender 0 shows the female label, and any other value, such as 1 or 2, shows the male
		// label.
		holder.sex.setText(silkManager.gender==0 ? "女" : "男");
		// Empty remarks still get the prefix, followed by a "none" placeholder.
		holder.problem.setText("备注:"+(StringUtils.isEmpty(silkManager.remarks) ? "无":silkManager.remarks));
		return convertView;
	}
	/**
	 * Caches one row's child views so rebinding a recycled row skips the view lookups.
	 */
	class ViewHolder{
		CircularImage pic;
		TextView name;
		TextView sex;
		TextView problem;
	}
}
