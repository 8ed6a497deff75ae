/*
 * Dialog listing phone number prefixes from ResPhones, with the row at the current position drawn
 * in red. Tapping a row writes its index and prefix back to the registration or forgot-password
 * screen named by the where string, then closes the dialog. The constructor wires the list and
 * adapter, loads the arrays, and sizes the background area from the screen size.
 */
package com.zendefen.doctormanager.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.model.ResPhones;
import com.zendefen.doctormanager.net.ConvertUtils;
import com.zendefen.doctormanager.zero.ForgetPwdActivity;
import com.zendefen.doctormanager.zero.RegistActivity;

/**
 * 手机号前缀选择弹窗
 */
public class ResPhoneDiaLog extends DiaLogFather implements AdapterView.OnItemClickListener
{

	// 背景区域
	private LinearLayout layout;
	private ListView listView;
	private Context context;
	/**
	 * Index of the selected prefix; getView compares each row position with it to choose the
	 * color.
	 */
	private int postion = 0;
	private listviewAdapter adapter;
	private LayoutInflater inflater;
	private String[] id = new String[] {};
	private String[] name = new String[] {};
	/**
	 * Names the screen that opened the dialog; onItemClick compares it with exact string matches.
	 */
	private String where;

	public ResPhoneDiaLog(Context context, int postion, String where)
	{
		super(context,R.layout.resphone_popup_window);
		this.context = context;
		this.postion = postion;
		this.where = where;
		inflater = LayoutInflater.from(context);
		listView = (ListView) findViewById(R.id.resphone_popup_window_listView);
		layout = (LinearLayout) findViewById(R.id.resphone_popup_window_lin);
		adapter = new listviewAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The adapter reads id and name each time it is asked, so filling them just after
		// setAdapter still shows the ResPhones entries.
		id = ResPhones.id;
		name = ResPhones.name;
		SetLayoutWhith();
	}

	/**
	 * Needs the context to be an Activity for the cast to work. The height is the screen height
	 * less px2dip of a third of it, so a 1920 pixel screen subtracts px2dip of 640.
	 */
	public void SetLayoutWhith()
	{
		WindowManager wm = ((Activity) context).getWindowManager();
		int W = wm.getDefaultDisplay().getWidth();
		int H = wm.getDefaultDisplay().getHeight();
		// 获取控件布局参数
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		params.height = H - ConvertUtils.px2dip(context, H/3 );
		// This width-based value goes into the layout weight.
		params.weight = W - ConvertUtils.px2dip(context, 100.0F);
		layout.setLayoutParams(params);
	}

	
	public class listviewAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// Row count follows id while getView reads name at the same position, so both arrays
			// need the same length.
			return id.length;
		}

		@Override
		public Object getItem(int position)
		{
			// Clicks use the row position directly, so item lookup is not needed here.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup arg2)
		{
			ViewHodler hodler;
			// Rows are recycled: a view is inflated only when none is passed in, and its holder is
			// kept in the tag for reuse.
			if (convertView == null)
			{
				hodler = new ViewHodler();
				convertView = inflater.inflate(R.layout.resphone_listview_adapter, null);
				hodler.name = (TextView) convertView.findViewById(R.id.resphone_listview_adapter_name);
				convertView.setTag(hodler);
			} else
			{
				hodler = (ViewHodler) convertView.getTag();
			}
			// The color is set on every call because a recycled row may still carry the red from
			// another position.
			if(ResPhoneDiaLog.this.postion==postion){
				hodler.name.setTextColor(context.getResources().getColor(R.color.red));
			}else{
				hodler.name.setTextColor(context.getResources().getColor(R.color.mine_content_color));
			}
			hodler.name.setText(name[postion]);
			return convertView;
		}
		public class ViewHodler
		{
			private TextView name;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3)
	{
		// A where value matching neither screen updates nothing, but the dialog still closes.
		if(where.equals("RegistrationActivity")){
			// Writes through the screen's static activity field, so that screen must already
			// exist.
			RegistActivity.activity.postion=postion;
			RegistActivity.activity.phoneid.setText(id[postion]);
		}else if(where.equals("ForgetPwdActivity")){
			ForgetPwdActivity.activity.postion=postion;
			ForgetPwdActivity.activity.phoneid.setText(id[postion]);
		}
		dismiss();
	}
}
