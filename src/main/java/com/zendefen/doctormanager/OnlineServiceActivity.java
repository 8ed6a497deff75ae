/*
 * Edits an expert's online consultation settings: whether the service is on, free or paid with a
 * price, and a list of rest-time slots. onCreate only sends a status request. When getResult
 * receives a successful reply, findViewsInit fills the form from the entry with sId 1 and wires
 * the listeners. Submitting saves the price first; only a success code on that reply sends the
 * rest times, and a success on those finishes the page. The list and saveList fields receive the
 * same RestTimeOBJ objects, so an edit to an entry through one is seen through the other.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendefen.doctormanager.action.CloseServiceAction;
import com.zendefen.doctormanager.action.GetServiceStatusAction;
import com.zendefen.doctormanager.action.OpenServiceAction;
import com.zendefen.doctormanager.action.SetExpertRestTimeAction;
import com.zendefen.doctormanager.action.SetServicePriceAction;
import com.zendefen.doctormanager.adapter.AdapterWuRaoTimes;
import com.zendefen.doctormanager.model.RestTimeOBJ;
import com.zendefen.doctormanager.model.ServiceStatus;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.CloseServiceResponse;
import com.zendefen.doctormanager.response.GetServiceStatusResponse;
import com.zendefen.doctormanager.response.OpenServiceResponse;
import com.zendefen.doctormanager.response.SetExpertRestTimeResponse;
import com.zendefen.doctormanager.response.SetServicePriceResponse;
import com.zendefen.doctormanager.view.MyListView;
import com.zendefen.doctormanager.zero.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线心里咨询
 *
 */
public class OnlineServiceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Rows shown by the rest-time adapter; it holds the same objects as saveList.
	 */
	private List<RestTimeOBJ> list;
	/**
	 * Read by getTimeStr when saving; each entry must have all four time parts filled or nothing
	 * is sent.
	 */
	public List<RestTimeOBJ> saveList;
	private LinearLayout firstLinearLayout;
	private LinearLayout secondLinearLayout;
	private EditText priceEditText;
	private AdapterWuRaoTimes adapterWuRaoTimes;
	private List<ServiceStatus> getServiceStatusList;
	/**
	 * Semicolon-separated slots, each 11 characters such as "22:00-07:30", taken from the sId 1
	 * entry's restTime.
	 */
	private String restTimeStr;
	/**
	 * Assigned in onCreate, so it points at the most recently created instance.
	 */
	public static OnlineServiceActivity instance;
	private LinearLayout priceLinearLayout;
	/**
	 * Stays 0 unless an sId 1 entry is found; the not-free radio button puts this loaded value
	 * back into the price field.
	 */
	private double price;
	/** expertMentalServiceId of the entry with sId 1, the service this page edits */
	private int serviceId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_service_online_set);
		// Views are wired later in getResult, because findViewsInit needs the status list from
		// this request.
		getServiceStatus();
	}
	
	/**
	 * Splits restTimeStr into RestTimeOBJ rows using fixed character positions: "22:00-07:30"
	 * gives hours and minutes from 0-2, 3-5, 6-8 and 9-11. Segments that are not exactly 11
	 * characters are skipped silently, so a non-empty string with no valid segment leaves both
	 * lists empty.
	 */
	private void fillRestTimeData(){
		list = new ArrayList<RestTimeOBJ>();
		saveList = new ArrayList<RestTimeOBJ>();
		if(!StringUtils.isEmpty(restTimeStr)){
			String[] timeArray = restTimeStr.split(";");
			for (String time : timeArray) {
				if(time.length()==11){
					RestTimeOBJ restTimeOBJ = new RestTimeOBJ();
					restTimeOBJ.shour = time.substring(0, 2);
					restTimeOBJ.sMinute = time.substring(3,5);
					restTimeOBJ.ehour = time.substring(6,8);
					restTimeOBJ.eMinute = time.substring(9,11);
					list.add(restTimeOBJ);
					saveList.add(restTimeOBJ);
				}
			}
		}else{
			// With no stored times, one blank row is added so the list starts with one editable
			// slot.
			RestTimeOBJ restTimeOBJ = new RestTimeOBJ();
			restTimeOBJ.shour = "";
			restTimeOBJ.sMinute = "";
			restTimeOBJ.ehour = "";
			restTimeOBJ.eMinute = "";
			list.add(restTimeOBJ);
			saveList.add(restTimeOBJ);
		}
	}
	
	/**
	 * Runs once, from getResult, after getServiceStatusList has been set; it is the only place the
	 * form and its listeners are set up.
	 */
	private void findViewsInit(){
		
		TextView textViewTitle = (TextView) this.findViewById(R.id.tv_all_title);
		textViewTitle.setText("在线咨询");
		
		ImageView imageViewBack = (ImageView) findViewById(R.id.iv_all_back);
		imageViewBack.setVisibility(View.VISIBLE);
		imageViewBack.setOnClickListener(this);
		
		MyListView myListViewTimes = (MyListView) this.findViewById(R.id.mlv_service_online_set_times);
		priceEditText = (EditText) this.findViewById(R.id.et_service_online_set_price);
		this.findViewById(R.id.btn_service_online_set_submit).setOnClickListener(this);
		this.findViewById(R.id.tv_service_online_set_tims).setOnClickListener(this);
		
		priceLinearLayout = (LinearLayout) findViewById(R.id.llayout_service_online_set_price);
		firstLinearLayout = (LinearLayout) findViewById(R.id.llayout_service_online_set_price_first);
		secondLinearLayout = (LinearLayout) findViewById(R.id.llayout_service_online_set_price_second);
		TextView textViewPriceFirst = (TextView) this.findViewById(R.id.tv_service_online_set_price_first);
		this.findViewById(R.id.btn_service_online_set_price_first).setOnClickListener(this);
		CheckBox checkBoxOpen = (CheckBox) findViewById(R.id.cb_service_online_set);
		// Only the entry with sId 1 fills the form, and its expertMentalServiceId is the one closed
		// and saved. If none matches, price stays 0 and the page opens in free mode.
		int size = getServiceStatusList.size();
		// The loop does not break, so if several entries have sId 1, the last one's values win.
		for (int i = 0; i < size; i++) {
			ServiceStatus serviceStatus = getServiceStatusList.get(i);
			if(serviceStatus.sId==1){
				serviceId = serviceStatus.expertMentalServiceId;
				restTimeStr = serviceStatus.restTime;
				priceEditText.setText(String.valueOf(serviceStatus.originalPrice));
				price = serviceStatus.originalPrice;
				textViewPriceFirst.setText(Html.fromHtml("<font color=\"#333333\">价格：</font><font color=\"#ff3300\">"+String.valueOf(serviceStatus.originalPrice)+"</font><font color=\"#333333\">元/次</font>"));
				// setChecked runs before the listener is attached below, so showing the loaded
				// state sends no open or close request.
				if(serviceStatus.enable==1){
					checkBoxOpen.setChecked(true);
				}else{
					checkBoxOpen.setChecked(false);
				}
			}
		}
		
		RadioGroup radioGroup  = (RadioGroup) this.findViewById(R.id.rg_service_online_set);
		RadioButton rb1 = (RadioButton) this.findViewById(R.id.rb_service_online_set_not_free);
		RadioButton rb2 = (RadioButton) this.findViewById(R.id.rb_service_online_set_free);
		// A price of 0 or less selects free mode and hides all price panels, replacing the price
		// text set in the loop with "0".
		if(price <= 0){
			rb2.setChecked(true);
			priceEditText.setText("0");
			priceLinearLayout.setVisibility(View.GONE);
			firstLinearLayout.setVisibility(View.GONE);
			secondLinearLayout.setVisibility(View.GONE);
		}else{
			rb1.setChecked(true);
			priceEditText.setText(String.valueOf(price));
			priceLinearLayout.setVisibility(View.VISIBLE);
			firstLinearLayout.setVisibility(View.VISIBLE);
			secondLinearLayout.setVisibility(View.GONE);
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_service_online_set_not_free:
					priceEditText.setText(String.valueOf(price));
					priceLinearLayout.setVisibility(View.VISIBLE);
					// Coming from free mode, both panels are GONE, so the first test shows the
					// second panel and the second test then leaves the first panel hidden.
					if(firstLinearLayout.getVisibility() == View.GONE){
						secondLinearLayout.setVisibility(View.VISIBLE);
					}
					if(secondLinearLayout.getVisibility() == View.GONE){
						firstLinearLayout.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.rb_service_online_set_free:
					priceEditText.setText("0");
					priceLinearLayout.setVisibility(View.GONE);
					firstLinearLayout.setVisibility(View.GONE);
					secondLinearLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});
		
		// Must come after the loop, which sets restTimeStr.
		fillRestTimeData();
		adapterWuRaoTimes = new AdapterWuRaoTimes(this, list);
		myListViewTimes.setAdapter(adapterWuRaoTimes);
		checkBoxOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					openService(1);
				}else{
					// Closing uses the sId 1 entry's expertMentalServiceId, while opening passes 1.
					closeService(serviceId);
				}
			}
		});
	}
	
	private void getServiceStatus(){
		// Unlike the other requests, which send auth_id, this one uses expertId.
		String expertId = spForAll.getString("expertId", "");
		GetServiceStatusAction action = new GetServiceStatusAction(expertId);
		GetServiceStatusResponse response = new GetServiceStatusResponse();
		Request request = new Request(action, response, Const.GET_EXPERT_SERVICE_STATUS);
		netManager.excute(request, this, this);
		showProgress("正在获取服务状态，请稍候！");
	}
	
	/**
	 * The reply only shows a toast in getResult.
	 */
	private void openService(int sid){
		String auth_id = spForAll.getString("auth_id", "");
		OpenServiceAction action = new OpenServiceAction(auth_id, String.valueOf(sid));
		OpenServiceResponse response = new OpenServiceResponse();
		Request request = new Request(action, response, Const.OPEN_EXPERT_SERVICE);
		netManager.excute(request, this, this);
		showProgress("正在开启服务，请稍候！");
	}
	
	private void closeService(int mentalServiceId){
		String auth_id = spForAll.getString("auth_id", "");
		// The id sent is the value passed in, which the checkbox listener supplies as serviceId.
		CloseServiceAction action = new CloseServiceAction(auth_id, String.valueOf(mentalServiceId));
		CloseServiceResponse response = new CloseServiceResponse();
		Request request = new Request(action, response, Const.CLOSE_EXPERT_SERVICE);
		netManager.excute(request, this, this);
		showProgress("正在关闭服务，请稍候！");
	}
	
	/**
	 * An empty field shows a toast and sends nothing, so the page stays open. Otherwise the text
	 * is sent as typed, without parsing; in free mode it is "0".
	 */
	private void setServicePrice(){
		String auth_id = spForAll.getString("auth_id", "");
		String priceStr = priceEditText.getText().toString();
		if(StringUtils.isEmpty(priceStr)){
			showToast("请输入单价");
		}else{
			SetServicePriceAction action = new SetServicePriceAction(auth_id, String.valueOf(serviceId),priceStr);
			SetServicePriceResponse response = new SetServicePriceResponse();
			Request request = new Request(action, response, Const.SET_SERVICE_PRICE);
			netManager.excute(request, this, this);
			showProgress("正在设置服务价格，请稍候！");
		}
	}
	
	private void setExpertRestTime(){
		String auth_id = spForAll.getString("auth_id", "");
		String times = getTimeStr();
		// getTimeStr returns null if any row is incomplete, so the page closes without sending
		// rest times, although the price was already saved.
		if(!StringUtils.isEmpty(times)){
			SetExpertRestTimeAction action = new SetExpertRestTimeAction(auth_id, String.valueOf(serviceId),times);
			SetExpertRestTimeResponse response = new SetExpertRestTimeResponse();
			Request request = new Request(action, response, Const.SET_EXPERT_REST_TIME);
			netManager.excute(request, this, this);
			showProgress("正在设置勿扰时段，请稍候！");
		}else{
			finish();
		}
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch (type) {
		case Const.GET_EXPERT_SERVICE_STATUS:
			GetServiceStatusResponse response = (GetServiceStatusResponse)request.getResponse();
			if("0".equals(response.code)){
				getServiceStatusList = response.getServiceStatusList;
				// On failure only a toast appears, and the form is never wired.
				findViewsInit();
			}else{
				showToast(response.msg);
			}
			break;
		case Const.OPEN_EXPERT_SERVICE:
			OpenServiceResponse response2 = (OpenServiceResponse)request.getResponse();
			// Only the message is shown; the checkbox keeps its new state whatever the code.
			showToast(response2.msg);
			break;
			
		case Const.CLOSE_EXPERT_SERVICE:
			CloseServiceResponse response3 = (CloseServiceResponse)request.getResponse();
			showToast(response3.msg);
			break;
			
		case Const.SET_SERVICE_PRICE:
			SetServicePriceResponse response4 = (SetServicePriceResponse)request.getResponse();
			showToast(response4.msg);
			if("0".equals(response4.code)){
				// The second step of the submit chain; a price failure stops here with the page
				// still open.
				setExpertRestTime();
			}
			break;
		case Const.SET_EXPERT_REST_TIME:
			SetExpertRestTimeResponse response5 = (SetExpertRestTimeResponse)request.getResponse();
			showToast(response5.msg);
			if("0".equals(response5.code)){
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Joins saveList into "HH:MM-HH:MM" slots separated by ";" with none after the last. For
	 * example, rows 12:00–13:30 and 22:00–07:00 give "12:00-13:30;22:00-07:00". It returns null as
	 * soon as any row has an empty part.
	 */
	private String getTimeStr(){
		int size = saveList.size();
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < size; i++) {
			if(StringUtils.isEmpty(saveList.get(i).shour) || StringUtils.isEmpty(saveList.get(i).sMinute) || StringUtils.isEmpty(saveList.get(i).ehour) || StringUtils.isEmpty(saveList.get(i).eMinute)){
				return null;
			}
			stringBuffer.append(saveList.get(i).shour);
			stringBuffer.append(":");
			stringBuffer.append(saveList.get(i).sMinute);
			stringBuffer.append("-");
			stringBuffer.append(saveList.get(i).ehour);
			stringBuffer.append(":");
			stringBuffer.append(saveList.get(i).eMinute);
			if(i!=(size-1)){
				stringBuffer.append(";");
			}
		}
		return stringBuffer.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_service_online_set_price_first:
			// Swaps the first panel, which shows the formatted price text, for the second panel.
			firstLinearLayout.setVisibility(View.GONE);
			secondLinearLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_service_online_set_tims:
			// Adds a blank row to both lists, then refreshes the adapter so it appears. getTimeStr
			// will return null until all four parts are filled.
			RestTimeOBJ restTimeOBJ = new RestTimeOBJ();
			restTimeOBJ.shour = "";
			restTimeOBJ.sMinute = "";
			restTimeOBJ.ehour = "";
			restTimeOBJ.eMinute = "";
			list.add(restTimeOBJ);
			saveList.add(restTimeOBJ);
			adapterWuRaoTimes.notifyDataSetChanged();
			break;
		case R.id.btn_service_online_set_submit:
			// Starts the save chain: price first, then rest times, then finish.
			setServicePrice();
			break;
		case R.id.iv_all_back:
			finish();
			break;

		default:
			break;
		}
	}

}
