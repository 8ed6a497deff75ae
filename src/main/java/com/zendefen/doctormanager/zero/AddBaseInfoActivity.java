/*
 * Collects a user's basic profile (name, sex, birth date, area, address, work unit, title, work
 * phone), prefills it from the shared preferences and submits it to the server. Clicks on the sex,
 * birth and area fields open a dialog, a date popup or a city screen, and each writes its choice
 * into the matching text view. updateExpertInfo later reads those views, checks them in order,
 * saves every value to the preferences and sends the update request. On success getResult opens
 * the next qualification screen; like the labels and the required fields, that screen is chosen by
 * the "type" extra.
 */
package com.zendefen.doctormanager.zero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.UpdateExpertInfoAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.UpdateExpertInfoResponse;
import com.zendefen.doctormanager.view.SelectBirthday;

public class AddBaseInfoActivity extends BaseActivity implements
		OnClickListener {
	private EditText nameEditText;
	private TextView sexTextView;
	private TextView birthTextView;
	private TextView areaTextView;
	private EditText addrEditText;
	private EditText workOrHospitalEditText;
	private EditText zhichengEditText;
	private EditText workTelEditText;

	/**
	 * Compared with "zixunshi": that value relabels the work fields and makes work unit and title
	 * optional, while any other value, null included, requires both.
	 */
	private String typeStr;
	private String sex;
	private String birthday;
	private String city;

	/**
	 * Taken from the launching intent, sent in the update request and passed on to the next
	 * screen.
	 */
	private String typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_base_info);
		findViewsInit();
	}

	private void findViewsInit() {
		typeId = getIntent().getStringExtra("typeId");
		
		TextView titleTextView = (TextView) findViewById(R.id.tv_all_title);
		titleTextView.setText("基础信息");
		ImageView mBackImageView = (ImageView) findViewById(R.id.iv_all_back);
		mBackImageView.setVisibility(View.VISIBLE);// 返回按钮
		mBackImageView.setOnClickListener(this);
		findViewById(R.id.btn_add_base_info).setOnClickListener(this);

		// 这些东西都是区别两种Type的
		typeStr = getIntent().getStringExtra("type");
		TextView workOrHospitalTextView = (TextView) findViewById(R.id.tv_add_base_info_hospital_or_work);
		workOrHospitalTextView
				.setText("zixunshi".equals(typeStr) ? "工作单位" : "医院单位");
		TextView infoAddOrNotTextView = (TextView) findViewById(R.id.tv_add_base_info_add_or_not);
		infoAddOrNotTextView
				.setText("zixunshi".equals(typeStr) ? "工作信息（选填）"
						: "工作信息");

		nameEditText = (EditText) findViewById(R.id.et_add_base_info_name);
		addrEditText = (EditText) findViewById(R.id.et_add_base_info_addr);
		workOrHospitalEditText = (EditText) findViewById(R.id.et_add_base_info_hospital);
		workOrHospitalEditText
				.setHint("zixunshi".equals(typeStr) ? "请输入工作单位"
						: "请输入医院单位");
		zhichengEditText = (EditText) findViewById(R.id.et_add_base_info_zhiweicheng);
		workTelEditText = (EditText) findViewById(R.id.et_add_base_info_tel);

		sexTextView = (TextView) findViewById(R.id.tv_add_base_info_sex);
		birthTextView = (TextView) findViewById(R.id.tv_add_base_info_birth);
		areaTextView = (TextView) findViewById(R.id.tv_add_base_info_area);

		sexTextView.setOnClickListener(this);
		birthTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);

		// 用sp填充
		String nameStr = spForAll.getString("nameStr", "");
		String sexStr = spForAll.getString("sexStr", "");
		String birthdayStr = spForAll.getString("birthdayStr", "");
		String cityStr = spForAll.getString("cityStr", "");
		String addrStr = spForAll.getString("addrStr", "");
		String workOrHospitalStr = spForAll.getString("workOrHospitalStr", "");
		
		String zhiChengStr = spForAll.getString("zhiChengStr", "");
		String workTelStr = spForAll.getString("workTelStr", "");
		nameEditText.setText(nameStr);
		sexTextView.setText(StringUtils.isEmpty(sexStr) ? "点击选择性别" : sexStr);
		birthTextView
				.setText(StringUtils.isEmpty(birthdayStr) ? "点击选择出生日期"
						: birthdayStr);
		areaTextView.setText(StringUtils.isEmpty(cityStr) ? "点击选择所在地区" : cityStr);
		addrEditText.setText(addrStr);
		workOrHospitalEditText.setText(workOrHospitalStr);
		zhichengEditText.setText(zhiChengStr);
		workTelEditText.setText(workTelStr);
	}

	private void updateExpertInfo() {
		String nameStr = nameEditText.getText().toString();
		if (StringUtils.isEmpty(nameStr)) {
			showToast("请输入姓名");
			return;
		}
		// The code is taken from the displayed text, so it follows whatever the dialog last set:
		// "男" gives "1", "女" gives "0", and the prompt gives none.
		String sexStr = sexTextView.getText().toString();
		sex = "男".equals(sexStr) ? "1" : "女".equals(sexStr) ? "0" : "";
		if (StringUtils.isEmpty(sex)) {
			showToast("请选择性别");
			return;
		}
		birthday = birthTextView.getText().toString();
		// The prompt text counts as unset, since the view shows it until a date is picked.
		if (StringUtils.isEmpty(birthday) || "点击选择出生日期".equals(birthday)) {
			showToast("请设置出生日期");
			return;
		}
		city = areaTextView.getText().toString();
		// Same rule for the area, whose text is set only by the city screen's result.
		if (StringUtils.isEmpty(city) || "点击选择所在地区".equals(city)) {
			showToast("请选择所在城市");
			return;
		}
		String addrStr = addrEditText.getText().toString();
		if (StringUtils.isEmpty(addrStr)) {
			showToast("请输入详细地址");
			return;
		}

		// 需要填写工作单位的这一项
		String workOrHospitalStr = workOrHospitalEditText.getText().toString();

		String zhiChengStr = zhichengEditText.getText().toString();
		String workTelStr = workTelEditText.getText().toString();

		// Only users whose type is not "zixunshi" must fill in work unit and title; the work phone
		// is never checked for either type.
		if (!"zixunshi".equals(typeStr)) {
			if (StringUtils.isEmpty(workOrHospitalStr)) {
				showToast("请输入工作单位");
				return;
			}
			if (StringUtils.isEmpty(zhiChengStr)) {
				showToast("请输入职位职称");
				return;
			}
		}

		// 第一步，先保存到sp中
		edForAll.putString("nameStr", nameStr).commit();
		// Stores the shown text rather than the code, so the prefill in findViewsInit can show it
		// back directly.
		edForAll.putString("sexStr", sexTextView.getText().toString())
				.commit();
		edForAll.putString("birthdayStr", birthday).commit();
		edForAll.putString("cityStr", city).commit();
		edForAll.putString("addrStr", addrStr).commit();
		edForAll.putString("workOrHospitalStr", workOrHospitalStr)
				.commit();
		edForAll.putString("zhiChengStr", zhiChengStr).commit();
		edForAll.putString("workTelStr", workTelStr).commit();

		// 第二步，发送请求
		String auth_id = spForAll.getString("auth_id", "");
		String username = spForAll.getString("username", "");
		// Fields this screen does not collect go as empty strings. Values are matched by position,
		// so the argument order must follow the constructor's parameters.
		UpdateExpertInfoAction action = new UpdateExpertInfoAction(auth_id,
				typeId, nameStr, username, "", "", city, sex, birthday, "", "",
				"", "", workTelStr, "", "", addrStr, "", "", "", "", "", "",
				"", "", "", "", "", "", "", workOrHospitalStr);
		UpdateExpertInfoResponse response = new UpdateExpertInfoResponse();
		Request request = new Request(action, response, Const.UPDATE_EXPERT_INFO);
		// The reply is handled in getResult, where the base class closes the progress dialog shown
		// next.
		netManager.excute(request, this, this);
		showProgress("正在修改个人简介，请稍候！");
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		switch (request.getType()) {
		case Const.UPDATE_EXPERT_INFO: {// 修改个人基础简介
			UpdateExpertInfoResponse response = (UpdateExpertInfoResponse) request
					.getResponse();
			// Code "0" is success; the server's msg is shown as a toast whether or not it
			// succeeded.
			if ("0".equals(response.code)) {
				// Registers this screen in the shared list so exitApp can finish it later; it
				// stays open under the next screen.
				addActivity(this);
				Intent intent = null;
				if ("zixunshi".equals(typeStr)) {
					intent = new Intent(this, ZiZhiZiXunShiActivity.class);
				} else {
					intent = new Intent(this, ZiZhiYiShengActivity.class);
				}
				intent.putExtra("typeId", typeId);
				startActivity(intent);
			}
			showToast(response.msg);
			break;
		}

		default:
			break;
		}
	}

	private void showSexDialog() {
		Dialog alertDialogSex = new AlertDialog.Builder(this).setTitle(
				"请选择性别").setItems(R.array.take_sex,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes R.array.take_sex: index 0 sets "男" and code "1", index 1
						// sets "女" and code "0". updateExpertInfo works out sex again from the
						// text anyway.
						switch (which) {
						case 0:// 男
							sex = "1";
							sexTextView.setText("男");
							break;
						case 1:// 女
							sex = "0";
							sexTextView.setText("女");
							break;

						default:
							break;
						}
					}
				}).create();
		alertDialogSex.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_add_base_info_sex:// 性别
			showSexDialog();
			break;
		case R.id.tv_add_base_info_birth:// 出生日期
			// 这里点击时，隐藏一下键盘
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before the date popup opens at the bottom of the root view.
			inputManager.hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// The popup is given birthTextView and the chosen date ends up there, where
			// updateExpertInfo reads it.
			SelectBirthday birth = new SelectBirthday(this, birthTextView);
			birth.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.tv_add_base_info_area:// 所在地区
			Intent cityIntent = new Intent(this, SelectCityActivity.class);
			// Request code 0 is matched in onActivityResult.
			startActivityForResult(cityIntent, 0);
			break;
		case R.id.btn_add_base_info:
			updateExpertInfo();
			break;
		case R.id.iv_all_back:// 返回键
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a pick that returns RESULT_OK updates the area; a cancel keeps the earlier text or
		// prompt.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			areaTextView.setText(data
					.getStringExtra("addStr"));
			city = data.getStringExtra("addStr");
		}
	}
}
