/*
 * Lets an expert view and change a private-advisor service: its price, whether it is on, and which
 * of two sub-options (phone and in-person) are enabled. Loading is a chain of two network requests
 * whose results fill getServiceStatusList and privateServiceList. Only after both succeed does
 * findViewsInit bind the views and listeners. Every request goes through netManager with this
 * activity as callback, and getResult dispatches on the request type to continue the chain or show
 * the server message. After loading, checkbox changes send open, close or set-private-service
 * requests, and the submit button sends the price.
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
import android.widget.TextView;

import com.zendefen.doctormanager.action.CloseServiceAction;
import com.zendefen.doctormanager.action.GetPrivateServiceAction;
import com.zendefen.doctormanager.action.GetServiceStatusAction;
import com.zendefen.doctormanager.action.OpenServiceAction;
import com.zendefen.doctormanager.action.SetPrivateServiceAction;
import com.zendefen.doctormanager.action.SetServicePriceAction;
import com.zendefen.doctormanager.model.PrivateService;
import com.zendefen.doctormanager.model.ServiceStatus;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.CloseServiceResponse;
import com.zendefen.doctormanager.response.GetPrivateServiceResponse;
import com.zendefen.doctormanager.response.GetServiceStatusResponse;
import com.zendefen.doctormanager.response.OpenServiceResponse;
import com.zendefen.doctormanager.response.SetPrivateServiceResponse;
import com.zendefen.doctormanager.response.SetServicePriceResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

import java.util.List;

public class PrivateServiceActivity extends BaseActivity implements View.OnClickListener {
	private EditText priceEditText;
	private LinearLayout firstLinearLayout;
	private LinearLayout secondLinearLayout;
	private List<ServiceStatus> getServiceStatusList;
	private List<PrivateService> privateServiceList;
	/**
	 * Starts false and is set true after every SET_PRIVATE_SERVICE response, never reset, so it
	 * records whether any such response has been handled yet.
	 */
	private boolean isShow = false;
	/**
	 * The expertMentalServiceId of the status entry at index 3, sent by closeService when the
	 * private box is unchecked.
	 */
	private int eId;
	/**
	 * faceStrId and telStrId are the ids of privateServiceList entries 2 and 1 as strings, passed
	 * as typeId to setPrivateService.
	 */
	private String faceStrId;
	private String telStrId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_private_set);
		// Only starts the load chain: GET_EXPERT_SERVICE_STATUS then GET_PRIVATE_SERVICE, then
		// findViewsInit. Fields used by the listeners stay null until both succeed.
		getServiceStatus();
	}

	/**
	 * Runs only from a successful GET_PRIVATE_SERVICE response, so both lists are set by then.
	 * Because it reads entries by fixed position, privateServiceList needs at least three entries
	 * and getServiceStatusList at least four.
	 */
	private void findViewsInit() {
		((TextView) findViewById(R.id.tv_all_title)).setText("私人顾问");
		ImageView back=(ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		priceEditText = (EditText) findViewById(R.id.et_service_private_set_price);
		findViewById(R.id.btn_service_private_set_submit).setOnClickListener(this);
		firstLinearLayout = (LinearLayout) findViewById(R.id.llayout_service_private_set_price_first);
		secondLinearLayout = (LinearLayout) findViewById(R.id.llayout_service_private_set_price_second);
		findViewById(R.id.btn_service_private_set_price_first).setOnClickListener(this);
		TextView priceTextView=(TextView) findViewById(R.id.tv_service_private_set_price_first);
		
		final CheckBox telCheckBox = (CheckBox) findViewById(R.id.cb_service_private_tel);
		final CheckBox faceCheckBox = (CheckBox) findViewById(R.id.cb_service_private_face);
		// Index 1 is treated as the phone option and index 2 as the in-person option; the two
		// checkboxes are tied to them by position only.
		telStrId = String.valueOf(privateServiceList.get(1).id);
		faceStrId = String.valueOf(privateServiceList.get(2).id);
		telCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps at least one option on: unchecking phone while in-person is off re-checks
				// the phone box and shows a toast instead of sending "0".
				if (isChecked) {
					setPrivateService(telStrId, "1");
				} else {
					if (faceCheckBox.isChecked()) {
						setPrivateService(telStrId, "0");
					} else {
						telCheckBox.setChecked(true);
						showToast("必须开启电话咨询或预约面询中的其中一个");
					}
				}
			}
		});
		faceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same rule mirrored for the in-person box, checking the phone box before allowing
				// "0".
				if (isChecked) {
					setPrivateService(faceStrId, "1");
				} else {
					if (telCheckBox.isChecked()) {
						setPrivateService(faceStrId, "0");
					} else {
						faceCheckBox.setChecked(true);
						showToast("必须开启电话咨询或预约面询中的其中一个");
					}
				}
			}
		});
		// The listeners are already attached here, so turning a box on fires them and sends a
		// SET_PRIVATE_SERVICE request. That is why the first SET_PRIVATE_SERVICE response shows no
		// toast. Setting an unchecked box to false changes nothing and sends nothing.
		if (privateServiceList.get(1).status == 1) {
			telCheckBox.setChecked(true);
		} else {
			telCheckBox.setChecked(false);
		}
		if (privateServiceList.get(2).status == 1) {
			faceCheckBox.setChecked(true);
		} else {
			faceCheckBox.setChecked(false);
		}
		
		
		final CheckBox privateCheckBox = (CheckBox) findViewById(R.id.cb_service_private_set);
		 // Every status entry is scanned, and the one with sId 4 supplies the price for both the
		 // edit box and the price label, plus the initial private-box state. If several have sId 4
		 // the last wins; if none does, these views keep their layout text.
		 int size=getServiceStatusList.size();
		 for (int i = 0; i < size; i++) {
				ServiceStatus serviceStatus=getServiceStatusList.get(i);
				if (serviceStatus.sId==4) {
					priceEditText.setText(String.valueOf(serviceStatus.originalPrice));
					priceTextView.setText(Html.fromHtml("<font color=\"#333333\">价格：</font><font color=\"#ff3300\">"+String.valueOf(serviceStatus.originalPrice)+"</font><font color=\"#333333\">元</font>"));
					if (serviceStatus.enable==1) {
						// The private box listener is attached only after this loop, so setting
						// its initial state sends no open or close request, unlike the phone and
						// in-person boxes.
						privateCheckBox.setChecked(true);
					}else {
						privateCheckBox.setChecked(false);
					}
				}
			}
		 // Read by position, independent of the sId 4 match in the loop above.
		 eId=getServiceStatusList.get(3).expertMentalServiceId;
		privateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Opening sends the service type 4, while closing sends eId, the expert's
					// service record id.
					openService(4);
				}else {
					closeService(eId);
				}
			}
		});

	}

	/**
	 * The type codes passed to Request are the keys getResult switches on. Changing
	 * one here means changing its case too.
	 */
	private void getServiceStatus() {
		String expertId = spForAll.getString("expertId", "");
		GetServiceStatusAction getServiceStatusAction = new GetServiceStatusAction(expertId);
		GetServiceStatusResponse getServiceStatusResponse = new GetServiceStatusResponse();
		Request request = new Request(getServiceStatusAction, getServiceStatusResponse, Const.GET_EXPERT_SERVICE_STATUS);
		netManager.excute(request, this, this);
		showProgress("正在获取服务状态，请稍候！");
	}

	/**
	 * Second step of the load chain, called only from a successful GET_EXPERT_SERVICE_STATUS
	 * response.
	 */
	private void getPrivateService() {
		String expertId = spForAll.getString("expertId", "");
		GetPrivateServiceAction getPrivateServiceAction = new GetPrivateServiceAction(expertId);
		GetPrivateServiceResponse getPrivateServiceResponse = new GetPrivateServiceResponse();
		Request request = new Request(getPrivateServiceAction, getPrivateServiceResponse, Const.GET_PRIVATE_SERVICE);
		netManager.excute(request, this, this);
		showProgress("正在获取服务项目状态，请稍候！");
	}

	/**
	 * isOpen is "1" to turn the option on and "0" to turn it off; typeId is telStrId or faceStrId.
	 */
	private void setPrivateService(String typeId, String isOpen) {
		String auth_id = spForAll.getString("auth_id", "");
		SetPrivateServiceAction setPrivateServiceAction = new SetPrivateServiceAction(auth_id, typeId, isOpen);
		SetPrivateServiceResponse setPrivateServiceResponse = new SetPrivateServiceResponse();
		Request request = new Request(setPrivateServiceAction, setPrivateServiceResponse, Const.SET_PRIVATE_SERVICE);
		netManager.excute(request, this, this);
		showProgress("正在设置服务项目，请稍候！");
	}

	private void openService(int sid) {
		String auth_id = spForAll.getString("auth_id", "");
		OpenServiceAction openServiceAction = new OpenServiceAction(auth_id, String.valueOf(sid));
		OpenServiceResponse openServiceResponse = new OpenServiceResponse();
		Request request = new Request(openServiceAction, openServiceResponse, Const.OPEN_EXPERT_SERVICE);
		netManager.excute(request, this, this);
		showProgress("正在开启服务，请稍候！");
	}

	private void closeService(int mentalServiceId) {
		String auth_id = spForAll.getString("auth_id", "");
		CloseServiceAction closeServiceAction = new CloseServiceAction(auth_id, String.valueOf(mentalServiceId));
		CloseServiceResponse closeServiceResponse = new CloseServiceResponse();
		Request request = new Request(closeServiceAction, closeServiceResponse, Const.CLOSE_EXPERT_SERVICE);
		netManager.excute(request, this, this);
		showProgress("正在关闭服务，请稍候！");
	}

	/**
	 * Only empty text is rejected; any other text is sent as typed, since nothing here parses it
	 * as a number. The service id comes from the same index-3 entry as eId.
	 */
	private void setServicePrice() {
		String auth_id = spForAll.getString("auth_id", "");
		String priceStr = priceEditText.getText().toString();
		if (StringUtils.isEmpty(priceStr)) {
			showToast("请输入通话价格");
		} else {
			SetServicePriceAction setServicePriceAction = new SetServicePriceAction(auth_id, String.valueOf(getServiceStatusList.get(3).expertMentalServiceId
					), priceStr);
			SetServicePriceResponse setServicePriceResponse = new SetServicePriceResponse();
			Request request = new Request(setServicePriceAction, setServicePriceResponse, Const.SET_SERVICE_PRICE);
			netManager.excute(request, this, this);
			showProgress("正在设置服务价格，请稍候！");
		}
	}

	public void getResult(Request r) {
		super.getResult(r);
		int type = r.getType();
		switch (type) {
		case Const.GET_EXPERT_SERVICE_STATUS:
			GetServiceStatusResponse getServiceStatusResponse = (GetServiceStatusResponse) r.getResponse();
			// On failure the chain stops here, findViewsInit never runs, and the screen shows only
			// its layout with no listeners except none bound.
			if ("0".equals(getServiceStatusResponse.code)) {
				getServiceStatusList = getServiceStatusResponse.getServiceStatusList;
				getPrivateService();
			} else {
				showToast(getServiceStatusResponse.msg);
			}
			break;
		case Const.GET_PRIVATE_SERVICE:
			GetPrivateServiceResponse getPrivateServiceResponse = (GetPrivateServiceResponse) r.getResponse();
			if ("0".equals(getPrivateServiceResponse.code)) {
				privateServiceList = getPrivateServiceResponse.privateServiceList;
				findViewsInit();
			} else {
				showToast(getPrivateServiceResponse.msg);
			}
			break;
		case Const.SET_SERVICE_PRICE:
			SetServicePriceResponse setServicePriceResponse=(SetServicePriceResponse) r.getResponse();
			// Success closes the screen; the server message is toasted in both cases.
			if ("0".equals(setServicePriceResponse.code)) {
				finish();
			} 
			showToast(setServicePriceResponse.msg);
			break;
		case Const.OPEN_EXPERT_SERVICE:
			// Open and close results only toast the message; the private box is not reverted when
			// the server reports a failure.
			OpenServiceResponse openServiceResponse = (OpenServiceResponse) r.getResponse();
			showToast(openServiceResponse.msg);
			break;
		case Const.CLOSE_EXPERT_SERVICE:
			CloseServiceResponse closeServiceResponse = (CloseServiceResponse) r.getResponse();
			showToast(closeServiceResponse.msg);
			break;
		case Const.SET_PRIVATE_SERVICE:
			SetPrivateServiceResponse setPrivateServiceResponse = (SetPrivateServiceResponse) r.getResponse();
			// the toast of the first response is skipped
			if (isShow) {
				showToast(setPrivateServiceResponse.msg);
			}
			isShow = true;
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all_back:
			finish();
			break;
		case R.id.btn_service_private_set_submit:
			setServicePrice();
			break;
		// Swaps the price display for the editing layout; nothing in this class switches it back.
		case R.id.btn_service_private_set_price_first:
			firstLinearLayout.setVisibility(View.GONE);
			secondLinearLayout.setVisibility(View.VISIBLE);
			break;

		}
	}

}
