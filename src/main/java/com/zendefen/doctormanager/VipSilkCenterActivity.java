/*
 * Lists silk records in one batch and starts a chat flow for a tapped row. onCreate requests
 * positions 1 to 100 once under tag 3834, and a successful reply installs a new AdapterSilkCenter.
 * A tap stores the row's nickname and header_img in silkName and silkPic, then sends a tag 3825
 * request by userId. When that reply succeeds, the returned username and the stored fields are
 * saved to preferences and passed to SplashActivity. The two fields carry data from the tap to the
 * asynchronous reply, so the reply uses whichever row was tapped last.
 */
package com.zendefen.doctormanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.action.GetSilkImAction;
import com.zendefen.doctormanager.action.GetVipSilkAction;
import com.zendefen.doctormanager.adapter.AdapterSilkCenter;
import com.zendefen.doctormanager.model.SilkManager;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetSilkImResponse;
import com.zendefen.doctormanager.response.GetVipSilkResponse;

public class VipSilkCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView listView;
	/**
	 * These are set in onItemClick and read only when the 3825 reply arrives.
	 */
	private String silkName;
	private String silkPic;
	
	private AdapterSilkCenter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_silk_center);
		
		findViewsInit();
		getVipSilk();
	}
	
	
	private void findViewsInit() {
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		TextView title = (TextView) findViewById(R.id.tv_silk_center_title);
		title.setText("购买医生服务患者");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.lv_silk_center);
		listView.setOnItemClickListener(this);
		
	}


	private void getVipSilk(){
		String auth_id = spForAll.getString("auth_id", "");
		GetVipSilkAction getVipSilkAction = new GetVipSilkAction(auth_id, "1", "100");
		GetVipSilkResponse getVipSilkResponse = new GetVipSilkResponse();
		Request request = new Request(getVipSilkAction, getVipSilkResponse, 3834);
		netManager.excute(request, this, this);
		showProgress("正在获取患者列表，请稍候！");
	}
	
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch (type) {
		case 3834:
			GetVipSilkResponse response = (GetVipSilkResponse) request.getResponse();
			// The list reply compares code as the string "0", while the 3825 reply below compares
			// an int code with 0.
			if("0".equals(response.code)){
				// A new adapter replaces any earlier one rather than appending to it, because this
				// screen loads its list only once.
				adapter = new AdapterSilkCenter(this, response.silkManagerList, true);
				listView.setAdapter(adapter);
			}else{
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
			listView.setEmptyView(findViewById(android.R.id.empty));
			break;
			
		case 3825:
			GetSilkImResponse getSilkImResponse = (GetSilkImResponse) request.getResponse();
			if(getSilkImResponse.code == 0){
				saveSilkIMPic(getSilkImResponse.username);
				Intent intent = new Intent(this,SplashActivity.class);
				intent.putExtra("userId", getSilkImResponse.username);
				intent.putExtra("silkName", silkName);
				intent.putExtra("silkPic", silkPic);
				startActivity(intent);
			}else{
				Toast.makeText(this, getSilkImResponse.msg, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}
	
	//将用户头像和名字存起来，给下次使用
	private void saveSilkIMPic(String silkImAccount){
		//获得所有已保存的图文信息
		SharedPreferences spForLogin = getSharedPreferences("sp_for_all",Context.MODE_PRIVATE);
		SharedPreferences.Editor edForLogin = spForLogin.edit();
		// All entries are joined in one string. Each entry is account,name,pic,null followed by @,
		// so account a, name n and pic p add a,n,p,null@.
		String savedGid = spForLogin.getString("savedSilkIMPic", "");
		//添加新的id
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(savedGid);
		
		// contains is a substring test over the whole stored string, so nothing is appended when
		// the account text already appears anywhere in it.
		if(!savedGid.contains(silkImAccount)){
			stringBuffer.append(silkImAccount);
			stringBuffer.append(",");
			stringBuffer.append(silkName);
			stringBuffer.append(",");
			stringBuffer.append(silkPic);
			stringBuffer.append(",");
			stringBuffer.append("null");
			
			stringBuffer.append("@");
			// commit writes synchronously, and it runs only when a new entry was appended.
			edForLogin.putString("savedSilkIMPic", stringBuffer.toString()).commit();
		}
	}
	
	
	private void getSilkIM(int userId){
		GetSilkImAction action = new GetSilkImAction(String.valueOf(userId));
		GetSilkImResponse response = new GetSilkImResponse();
		Request request = new Request(action,response,3825);
		netManager.excute(request,this,this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SilkManager silkManager = (SilkManager) parent.getItemAtPosition(position);
		silkName = silkManager.nickname;
		silkPic = silkManager.header_img;
		// userId is an int on the model and is sent as its decimal string.
		getSilkIM(silkManager.userId);
	}
	
	
}
