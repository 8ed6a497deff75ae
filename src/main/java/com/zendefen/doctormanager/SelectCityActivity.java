/*
 * Shows one level of a province, city or district picker in a single list, chosen by the "type"
 * extra. "sheng" loads the top level, "shi" loads the children of the shengId extra, and "qu"
 * those of the shiId extra. Each request is answered in getResult, which puts the returned list
 * into one of three adapters, each given this activity. The public name and id fields and the
 * backWithData methods are for other code to fill and call: each method packs the chosen values
 * into a RESULT_OK intent and finishes.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.GetQuAction;
import com.zendefen.doctormanager.action.GetShengAction;
import com.zendefen.doctormanager.action.GetShiAction;
import com.zendefen.doctormanager.adapter.AdapterQu2;
import com.zendefen.doctormanager.adapter.AdapterSheng2;
import com.zendefen.doctormanager.adapter.AdapterShi2;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetQuResponse;
import com.zendefen.doctormanager.response.GetShengResponse;
import com.zendefen.doctormanager.response.GetShiResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	public String shengNameStr;
	public String shiNameStr;
	public String quNameStr;
	public String shengIdStr;
	public String shiIdStr;
	/**
	 * Set in findViewInit and never cleared here, so it points at the most recently created picker
	 * even after that picker finishes.
	 */
	public static SelectCityActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		
		findViewInit();
		// A missing or unknown type matches no branch, so no request is sent and the list stays
		// empty; a missing id extra passes null to the request.
		String type=getIntent().getStringExtra("type");
		if ("sheng".equals(type)) {
			getShengList();
		}else if ("shi".equals(type)) {
			String idStr=getIntent().getStringExtra("shengId");
			getShiList(idStr);
		}else if ("qu".equals(type)) {
			String idStr=getIntent().getStringExtra("shiId");
			getQuList(idStr);
		}
	}
	
	private void findViewInit() {
		instance=this;
		((TextView) findViewById(R.id.tv_all_title)).setText("选择城市");
		ImageView back=(ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		listView=(ListView) findViewById(R.id.lv_select_city);
		
	}
	
	/**
	 * Each level uses its own request type (GET_SHENG, GET_SHI, GET_QU), and getResult matches on these.
	 */
	private void getShengList() {
		GetShengAction getShengAction=new GetShengAction("1", "100");
		GetShengResponse getShengResponse=new GetShengResponse();
		Request request=new Request(getShengAction, getShengResponse, Const.GET_SHENG);
		netManager.excute(request, this, this);
	}
	
	public void getShiList(String shengId) {
		GetShiAction getShiAction=new GetShiAction(shengId, "1", "1000");
		GetShiResponse getShiResponse=new GetShiResponse();
		Request request=new Request(getShiAction, getShiResponse, Const.GET_SHI);
		netManager.excute(request, this, this);
	}
	
	public void getQuList(String shiId) {
		GetQuAction getQuAction=new GetQuAction(shiId, "1", "1000");
		GetQuResponse getQuResponse=new GetQuResponse();
		Request request=new Request(getQuAction, getQuResponse, Const.GET_QU);
		netManager.excute(request, this, this);
	}
	
	/**
	 * Each successful response replaces the adapter, so the list only ever shows the one level
	 * loaded.
	 */
	public void getResult(Request r) {
		super.getResult(r);
		int type = r.getType();
		switch (type) {
		case Const.GET_SHENG:
			GetShengResponse getShengResponse=(GetShengResponse) r.getResponse();
			if ("0".equals(getShengResponse.code)) {
				listView.setAdapter(new AdapterSheng2(this, getShengResponse.shengList));
			}else {
				showToast(getShengResponse.msg);
			}
			break;
		case Const.GET_SHI:
			GetShiResponse getShiResponse=(GetShiResponse) r.getResponse();
			if ("0".equals(getShiResponse.code)) {
				listView.setAdapter(new AdapterShi2(this, getShiResponse.shiList));
			}else {
				showToast(getShiResponse.msg);
			}
			break;
		case Const.GET_QU:
			GetQuResponse getQuResponse=(GetQuResponse) r.getResponse();
			if ("0".equals(getQuResponse.code)) {
				listView.setAdapter(new AdapterQu2(this, getQuResponse.quList));
			}else {
				showToast(getQuResponse.msg);
			}
			break;

		}
	}
	
	/**
	 * Returns the province name and id; the caller reads them under the keys shengNameStr and
	 * shengIdStr.
	 */
	public void backWithDataSheng() {
		Intent i=new Intent();
		i.putExtra("shengNameStr", shengNameStr);
		i.putExtra("shengIdStr", shengIdStr);
		setResult(RESULT_OK, i);
		finish();
	}
	
	/**
	 * Returns the city name and id under shiNameStr and shiIdStr.
	 */
	public void backWithDataShi() {
		Intent i=new Intent();
		i.putExtra("shiNameStr", shiNameStr);
		i.putExtra("shiIdStr", shiIdStr);
		setResult(RESULT_OK, i);
		finish();
	}
	
	/**
	 * Returns only the district name; no id is put in the intent.
	 */
	public void backWithDataQu() {
		Intent i=new Intent();
		i.putExtra("quNameStr", quNameStr);
		setResult(RESULT_OK, i);
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all_back:
			finish();
			break;

		}
	}

}
