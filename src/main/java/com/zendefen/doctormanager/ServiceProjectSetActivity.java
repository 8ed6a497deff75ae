/*
 * Lets the signed-in expert switch four services on or off, each shown as a check box with a
 * description. onCreate hides the shared layout's rows, inflates this screen's stub and asks the
 * server for the expert's service status. getResult dispatches each reply on the request type it
 * was built with. A successful status reply fills serviceIds and sets the check boxes through
 * findViewsInit, then requests the descriptions, so the views exist before the description reply
 * writes to them. Checking a box sends an open request with its sId, and unchecking sends a close
 * request with the stored expertMentalServiceId.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.doctormanager.action.CloseServiceAction;
import com.zendefen.doctormanager.action.GetServiceInfoAction;
import com.zendefen.doctormanager.action.GetServiceStatusAction;
import com.zendefen.doctormanager.action.OpenServiceAction;
import com.zendefen.doctormanager.model.SeriveInfo;
import com.zendefen.doctormanager.model.ServiceStatus;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.CloseServiceResponse;
import com.zendefen.doctormanager.response.GetServiceInfoResponse;
import com.zendefen.doctormanager.response.GetServiceStatusResponse;
import com.zendefen.doctormanager.response.OpenServiceResponse;

import java.util.List;

public class ServiceProjectSetActivity extends BaseActivity {

	private CheckBox picTextVoiceCheckBox;
	private CheckBox telCheckBox;
	private CheckBox onlineCheckBox;
	private CheckBox docCheckBox;
	/**
	 * Entries from the last successful status reply; this stays null until that reply arrives, so
	 * findViewsInit must not run earlier.
	 */
	private List<ServiceStatus> getServiceStatusList;
	/** expertMentalServiceId of the entries with sId 1 to 4, at index sId - 1 */
	private int[] serviceIds = new int[4];
	private TextView picTextVoiceInfoTextView;
	private TextView telInfoTextView;
	private TextView onlineInfoTextView;
	private TextView docInfoTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_project_set);
		// The shared layout holds ServiceSetActivity's rows; this screen shows its own switches instead.
		findViewById(R.id.llayout_service_set_rows).setVisibility(View.GONE);
		((ViewStub) findViewById(R.id.vs_service_project_set)).inflate();
		// Views are bound only after the status reply arrives, in getResult, because findViewsInit
		// needs the status list.
		getServiceStatus();
	}

	/**
	 * Binds the views, sets each check box from the status list and only then attaches the change
	 * listeners. Setting the boxes before any listener exists keeps the initial state from sending
	 * requests; in the other order every enabled service would fire an open request. An sId
	 * outside 1 to 4 is ignored. For an sId that never arrives, the box keeps whatever state the
	 * layout gives it and its serviceIds slot stays 0.
	 */
	private void findViewsInit() {
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		docCheckBox = (CheckBox) findViewById(R.id.cb_service_set_private_doc);
		picTextVoiceCheckBox = (CheckBox) findViewById(R.id.cb_service_set_pic_text_voice);
		telCheckBox = (CheckBox) findViewById(R.id.cb_service_set_tel);
		onlineCheckBox = (CheckBox) findViewById(R.id.cb_service_set_online);
		picTextVoiceInfoTextView = (TextView) findViewById(R.id.tv_service_set_pic_text_voice_info);
		telInfoTextView = (TextView) findViewById(R.id.tv_service_set_tel_info);
		onlineInfoTextView = (TextView) findViewById(R.id.tv_service_set_online_info);
		docInfoTextView = (TextView) findViewById(R.id.tv_service_set_private_doc_info);

		int size = getServiceStatusList.size();
		for (int i = 0; i < size; i++) {
			ServiceStatus serviceStatus = getServiceStatusList.get(i);
			// Example: an entry with sId 1, expertMentalServiceId 57 and enable 1 stores 57 at
			// serviceIds[0] and checks picTextVoiceCheckBox; any enable value other than 1
			// unchecks it.
			if (serviceStatus.sId == 1) {
				serviceIds[0] = serviceStatus.expertMentalServiceId;
				if (serviceStatus.enable == 1) {
					picTextVoiceCheckBox.setChecked(true);
				} else {
					picTextVoiceCheckBox.setChecked(false);
				}
			} else if (serviceStatus.sId == 2) {
				serviceIds[1] = serviceStatus.expertMentalServiceId;
				if (serviceStatus.enable == 1) {
					telCheckBox.setChecked(true);
				} else {
					telCheckBox.setChecked(false);
				}
			} else if (serviceStatus.sId == 3) {
				serviceIds[2] = serviceStatus.expertMentalServiceId;
				if (serviceStatus.enable == 1) {
					onlineCheckBox.setChecked(true);
				} else {
					onlineCheckBox.setChecked(false);
				}
			} else if (serviceStatus.sId == 4) {
				serviceIds[3] = serviceStatus.expertMentalServiceId;
				if (serviceStatus.enable == 1) {
					docCheckBox.setChecked(true);
				} else {
					docCheckBox.setChecked(false);
				}
			}
		}

		// Opening sends the service type number (4 here), while closing sends the per-expert id
		// saved from the status reply, so the two calls take different keys.
		docCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					openService(4);
				} else {
					closeService(serviceIds[3]);
				}
			}
		});

		picTextVoiceCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							openService(1);
						} else {
							closeService(serviceIds[0]);
						}
					}
				});
		telCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					openService(2);
				} else {
					closeService(serviceIds[1]);
				}
			}
		});

		onlineCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					openService(3);
				} else {
					closeService(serviceIds[2]);
				}
			}
		});
	}

	/**
	 * Reads the expert id saved under "expertId" in spForAll; when the key is absent, an empty
	 * string is sent. The reply comes back to getResult as type 3826.
	 */
	private void getServiceStatus() {
		String expertId = spForAll.getString("expertId", "");
		GetServiceStatusAction action = new GetServiceStatusAction(expertId);
		GetServiceStatusResponse response = new GetServiceStatusResponse();
		Request request = new Request(action, response,
				3826);
		netManager.excute(request, this, this);
	}

	private void getServiceInfo() {
		GetServiceInfoAction action = new GetServiceInfoAction();
		GetServiceInfoResponse response = new GetServiceInfoResponse();
		Request request = new Request(action, response,
				3840);
		netManager.excute(request, this, this);
	}

	/**
	 * Sends auth_id with sid as a string. The reply returns as type 3827, and only a failure is
	 * reported; the box stays as the user set it either way.
	 */
	private void openService(int sid) {
		String auth_id = spForAll.getString("auth_id", "");
		OpenServiceAction action = new OpenServiceAction(auth_id,
				String.valueOf(sid));
		OpenServiceResponse response = new OpenServiceResponse();
		Request request = new Request(action, response,
				3827);
		netManager.excute(request, this, this);
	}

	/**
	 * mentalServiceId is an expertMentalServiceId taken from serviceIds, not an sId. The reply
	 * returns as type 3828.
	 */
	private void closeService(int mentalServiceId) {
		String auth_id = spForAll.getString("auth_id", "");
		CloseServiceAction action = new CloseServiceAction(auth_id,
				String.valueOf(mentalServiceId));
		CloseServiceResponse response = new CloseServiceResponse();
		Request request = new Request(action, response,
				3828);
		netManager.excute(request, this, this);
	}

	/**
	 * super.getResult runs first for every reply, and then the type given to the Request picks the
	 * branch.
	 */
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		switch (request.getType()) {
		case 3826:
			GetServiceStatusResponse response = (GetServiceStatusResponse) request
					.getResponse();
			// Only code "0" builds the screen; on any other code the views are never bound, so no
			// check box gets a listener.
			if ("0".equals(response.code)) {
				getServiceStatusList = response.getServiceStatusList;
				findViewsInit();
				// Descriptions are requested only once the TextViews have been looked up.
				getServiceInfo();
			} else if ("-3".equals(response.code)) {
				// Code "-3" shows the server message and opens LoginActivity without finishing
				// this one, so it stays on the back stack.
				Toast.makeText(ServiceProjectSetActivity.this, response.msg, Toast.LENGTH_SHORT)
						.show();
				startActivity(new Intent(ServiceProjectSetActivity.this,
						LoginActivity.class));
			} else {
				Toast.makeText(ServiceProjectSetActivity.this, response.msg, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 3827:
			OpenServiceResponse openServiceResponse = (OpenServiceResponse) request
					.getResponse();
			// Success is silent here; only "-3" and other non-zero codes show the server message.
			if ("-3".equals(openServiceResponse.code)) {
				Toast.makeText(ServiceProjectSetActivity.this,
						openServiceResponse.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(ServiceProjectSetActivity.this,
						LoginActivity.class));
			} else if (!"0".equals(openServiceResponse.code)) {
				Toast.makeText(ServiceProjectSetActivity.this,
						openServiceResponse.msg, Toast.LENGTH_SHORT).show();
			}
			break;
		case 3828:
			CloseServiceResponse closeServiceResponse = (CloseServiceResponse) request
					.getResponse();
			if ("-3".equals(closeServiceResponse.code)) {
				Toast.makeText(ServiceProjectSetActivity.this,
						closeServiceResponse.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(ServiceProjectSetActivity.this,
						LoginActivity.class));
			} else if (!"0".equals(closeServiceResponse.code)) {
				Toast.makeText(ServiceProjectSetActivity.this,
						closeServiceResponse.msg, Toast.LENGTH_SHORT).show();
			}
			break;
		case 3840:
			GetServiceInfoResponse getServiceInfoResponse = (GetServiceInfoResponse) request
					.getResponse();
			// Descriptions are matched by id 1 to 4, the same numbers as sId in the status list.
			// Other ids, and any reply whose code is not "0", leave the text views unchanged.
			if ("0".equals(getServiceInfoResponse.code)) {
				List<SeriveInfo> list = getServiceInfoResponse.getServiceInfoList;
				int size = list.size();
				for (int i = 0; i < size; i++) {
					if (list.get(i).id == 1) {
						picTextVoiceInfoTextView.setText(list.get(i).des);
					} else if (list.get(i).id == 2) {
						telInfoTextView.setText(list.get(i).des);
					} else if (list.get(i).id == 3) {
						onlineInfoTextView.setText(list.get(i).des);
					} else if (list.get(i).id == 4) {
						docInfoTextView.setText(list.get(i).des);
					}
				}
			}
			break;
		}
	}
}
