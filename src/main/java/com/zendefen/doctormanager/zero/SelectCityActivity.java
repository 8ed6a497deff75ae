/*
 * Lets the user pick a province, then a city, then a district from server lists shown in one
 * ListView. Each level is a separate request whose result swaps in a new adapter. The adapters
 * receive this activity, and getShiList, getQuList and backWithData are public so that code
 * outside this screen can drive the next step. The static instance field points at the live screen
 * for outside access. backWithData returns the gathered names and ids to the caller.
 */
package com.zendefen.doctormanager.zero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.GetQuAction;
import com.zendefen.doctormanager.action.GetShengAction;
import com.zendefen.doctormanager.action.GetShiAction;
import com.zendefen.doctormanager.adapter.AdapterQu;
import com.zendefen.doctormanager.adapter.AdapterSheng;
import com.zendefen.doctormanager.adapter.AdapterShi;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetQuResponse;
import com.zendefen.doctormanager.response.GetShengResponse;
import com.zendefen.doctormanager.response.GetShiResponse;

/**
 * 城市选择界面
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * One list serves all three levels; each result replaces its adapter.
	 */
	private ListView listView;
	//记录已选择的地址名称及其id
	public StringBuffer addrStr,addrIdStr;
	//当前Activity实例，供外部访问
	public static SelectCityActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select_city);
		findViewInit();
		//获取省份列表
		getShengList();
	}

	/**
	 * 寻找并初始化各视图
	 */
	private void findViewInit(){
		// Set before any request is sent, so the static reference is ready when list results
		// arrive.
		instance=this;
		// Fresh buffers per screen; backWithData returns whatever text has been appended to them.
		addrStr=new StringBuffer();
		addrIdStr=new StringBuffer();
		//标题
		((TextView)findViewById(R.id.tv_all_title)).setText("选择城市");
		//返回键
		ImageView back=(ImageView)findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		//选择城市列表
		listView=(ListView) findViewById(R.id.lv_select_city);
	}
	/**
	 * 获取省份列表
	 */
	private void getShengList(){
		// The list is requested as soon as the screen is created, with no progress dialog.
		GetShengAction action=new GetShengAction("1", "100");
		GetShengResponse response=new GetShengResponse();
		Request request=new Request(action, response, Const.GET_SHENG);
		netManager.excute(request, this, this);
	}
	/**
	 * 获取市列表
	 * @param ShengId
	 */
	public void getShiList(String ShengId){
		// The same request pattern as the province list, keyed by the parent id passed in.
		GetShiAction action=new GetShiAction(ShengId, "1", "1000");
		GetShiResponse response=new GetShiResponse();
		Request request=new Request(action, response, Const.GET_SHI);
		netManager.excute(request, this, this);
	}
	/**
	 * 获取区列表
	 * @param ShiId
	 */
	public void getQuList(String ShiId){
		GetQuAction action=new GetQuAction(ShiId, "1", "1000");
		GetQuResponse response=new GetQuResponse();
		Request request=new Request(action, response, Const.GET_QU);
		netManager.excute(request, this, this);
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		// A failed level shows the server message and leaves the previous list in place.
		switch(request.getType()){
		case Const.GET_SHENG://省列表
			GetShengResponse response=(GetShengResponse)request.getResponse();
			if("0".equals(response.code)){
				listView.setAdapter(new AdapterSheng(this,response.shengList));
			}else{
				showToast(response.msg);
			}
			break;
		case Const.GET_SHI://市列表
			GetShiResponse shiResponse=(GetShiResponse)request.getResponse();
			if("0".equals(shiResponse.code)){
				listView.setAdapter(new AdapterShi(this,shiResponse.shiList));
			}else{
				showToast(shiResponse.msg);
			}
			break;
		case Const.GET_QU://区列表
			GetQuResponse quResponse=(GetQuResponse)request.getResponse();
			if("0".equals(quResponse.code)){
				listView.setAdapter(new AdapterQu(this,quResponse.quList));
			}else{
				showToast(quResponse.msg);
			}
			break;
		}
	}
	/**
	 * 带参数返回的方法
	 */
	public void backWithData(){
		// The extras are read under the keys addStr and addIdStr by whatever activity started this
		// screen for a result.
		Intent intent=new Intent();
		intent.putExtra("addStr", addrStr.toString());
		intent.putExtra("addIdStr", addrIdStr.toString());
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only if it still points at this screen, so a newer instance
		// that has already replaced it is not wiped.
		if (instance == this) {
			instance = null;
		}
	}
	@Override
	public void onClick(View v) {
		// Only the back arrow uses this listener; list taps are handled by the adapters.
		switch(v.getId()){
		case R.id.iv_all_back://返回键
			finish();
			break;
		}
	}
	
}
