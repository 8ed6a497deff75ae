/*
 * Lists the users the expert follows: onCreate binds the views, then sends one request (type 3814)
 * with the stored auth_id. A "0" reply builds a new AdapterSilkCenter over the returned list and
 * sets it on the list view; any other reply only shows the server message. Tapping a row opens
 * NormalUserInfoActivity for that user.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.doctormanager.action.SilkManagerAction;
import com.zendefen.doctormanager.adapter.AdapterSilkCenter;
import com.zendefen.doctormanager.model.SilkManager;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.SilkManagerResponse;

/**
 * 专家关注的用户列表
 */
public class NormalSilkCenterActivity extends BaseActivity implements OnItemClickListener {
	/**
	 * Stays without an adapter until the first successful reply, so the list is empty until then.
	 */
	private ListView listView;
	private AdapterSilkCenter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_silk_center);
		
		findViewsInit();
		getSilkManager();
	}
	
	private void findViewsInit(){
		ImageView back = (ImageView)findViewById(R.id.iv_all_back);
		TextView title = (TextView)findViewById(R.id.tv_silk_center_title);
		title.setText("我关注的患者");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView)findViewById(R.id.lv_silk_center);
		
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * 获取我的粉丝列表
	 */
	private void getSilkManager(){
		String auth_id = spForAll.getString("auth_id", "");
		// The arguments "1" and "100" are fixed and no further pages are requested.
		SilkManagerAction action = new SilkManagerAction(auth_id, "1", "100");
		SilkManagerResponse response = new SilkManagerResponse();
		Request request = new Request(action,response,3814);
		netManager.excute(request, this, this);
		
		showProgress("正在获取患者列表，请稍候！");
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch(type){
		case 3814:
			SilkManagerResponse response = (SilkManagerResponse)request.getResponse();
			if("0".equals(response.code)){
				
				// Each successful reply builds a new adapter and replaces the old one instead of
				// adding to it.
				adapter = new AdapterSilkCenter(this,response.silkManagerList, false);
				listView.setAdapter(adapter);
			}else{
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
			// Set after either outcome, so a failed request and an empty result both show the
			// empty view.
			listView.setEmptyView(findViewById(android.R.id.empty));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		SilkManager silkManager = (SilkManager)parent.getItemAtPosition(position);
		Intent intent = new Intent(this,NormalUserInfoActivity.class);
		// The user screen gets only the user id, as the "userId" extra it reads.
		intent.putExtra("userId", String.valueOf(silkManager.userId));
		startActivity(intent);
	}
}
