/*
 * Shows one patient's details, case records and follow state, and lets the doctor follow or
 * unfollow the patient and add case records or a remark. The patient comes from the intent extra
 * "bill" or, when that is absent, from "silk". findViewsInit takes userId from that extra; careId
 * comes from "silk" directly, or on the bill path from the follow-status and add-follow replies.
 * Requests chain through getResult: the case-list reply triggers a follow-status request, follow
 * and unfollow replies re-request the status, and an added case record reloads the list. The
 * follow label's text also serves as the state that onClick reads to choose between following and
 * unfollowing.
 */
package com.zendefen.doctormanager;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.doctormanager.action.AddCareAction;
import com.zendefen.doctormanager.action.AddSilkExamAction;
import com.zendefen.doctormanager.action.AddSilkRemarksAction;
import com.zendefen.doctormanager.action.GetCareStatusAction;
import com.zendefen.doctormanager.action.RemoveCareAction;
import com.zendefen.doctormanager.action.SilkDetailsExamAction;
import com.zendefen.doctormanager.adapter.AdapterSilkExam;
import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.model.SilkManager;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.AddCareResponse;
import com.zendefen.doctormanager.response.AddSilkExamResponse;
import com.zendefen.doctormanager.response.AddSilkRemarksResponse;
import com.zendefen.doctormanager.response.GetCareStatusResponse;
import com.zendefen.doctormanager.response.RemoveCareResponse;
import com.zendefen.doctormanager.response.SilkDetailsExamResponse;
import com.zendefen.doctormanager.view.CircularImage;
import com.zendefen.doctormanager.view.MyListView;

public class SilkDetailsActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private String userId;
	private MyListView listView;
	private TextView careOrNotTextView;
	private GetBill getBill;
	private SilkManager silkManager;
	private TextView info;
	/**
	 * Id of the follow record that addSilkRemarks sends; on the bill path it is null until a
	 * follow-status or add-follow reply sets it.
	 */
	private String careId;
	private Button addRemarks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_silk_details);
		findViewsInit();
		// Fetches entries 1 to 100; the follow-status request is sent only once this reply
		// arrives.
		getSilkExam(1, 100);
	}

	private void findViewsInit() {
		listView = (MyListView) findViewById(R.id.mlv_silk_details);
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		Button addExam = (Button) findViewById(R.id.btn_silk_details_add);
		addRemarks = (Button) findViewById(R.id.btn_silk_details_add_remarks);
		careOrNotTextView = (TextView) findViewById(R.id.tv_silk_details_careornot);
		careOrNotTextView.setOnClickListener(this);
		back.setOnClickListener(this);
		addExam.setOnClickListener(this);
		addRemarks.setOnClickListener(this);

		CircularImage pic = (CircularImage) findViewById(R.id.iv_silk_details_pic);
		TextView name = (TextView) findViewById(R.id.tv_silk_details_name);
		TextView sex = (TextView) findViewById(R.id.tv_silk_details_sex);
		info = (TextView) findViewById(R.id.tv_silk_details_other_info);
		// When "bill" is absent, "silk" must be present, because the else branch reads silkManager
		// without a null check.
		getBill = (GetBill) getIntent().getSerializableExtra("bill");
		silkManager = (SilkManager) getIntent().getSerializableExtra("silk");
		ImageLoader imageLoader = new ImageLoader(this);
		if (getBill != null) {
			// On the bill path careId comes from the follow-status reply or an add-follow reply.
			userId = String.valueOf(getBill.user_id);
			name.setText(StringUtils.isEmpty(getBill.nickname) ? "匿名用户"
					: getBill.nickname);
			// A gender of 0 shows the female label, and any other value shows the male one.
			sex.setText(getBill.gender == 0 ? "女" : "男");
			// An empty header_img falls back to default_pic; otherwise the path is appended to the
			// fixed server base.
			if (!StringUtils.isEmpty(getBill.header_img)) {
				imageLoader.DisplayImage("http://203.0.113.10:8088/"
						+ getBill.header_img, pic);
			} else {
				pic.setImageResource(R.drawable.default_pic);
			}
		} else {
			userId = String.valueOf(silkManager.userId);
			// Here careId is the SilkManager id, so remarks can be added without waiting for the
			// follow-status reply.
			careId = String.valueOf(silkManager.id);
			name.setText(StringUtils.isEmpty(silkManager.nickname) ? "匿名用户"
					: silkManager.nickname);
			sex.setText(silkManager.gender == 0 ? "女" : "男");
			info.setText("备注:"
					+ (StringUtils.isEmpty(silkManager.remarks) ? "无"
							: silkManager.remarks));
			// The add-remarks button appears only when no remark exists yet.
			if (StringUtils.isEmpty(silkManager.remarks)) {
				addRemarks.setVisibility(View.VISIBLE);
			} else {
				addRemarks.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(silkManager.header_img)) {
				imageLoader.DisplayImage("http://203.0.113.10:8088/"
						+ silkManager.header_img, pic);
			} else {
				pic.setImageResource(R.drawable.default_pic);
			}
		}
	}

	/**
	 * firstIndex and lastIndex are sent as strings along with auth_id and userId, and the reply
	 * arrives as type 3815. The progress message is shown right after the request is queued.
	 */
	private void getSilkExam(int firstIndex, int lastIndex) {
		String auth_id = spForAll.getString("auth_id", "");
		SilkDetailsExamAction action = new SilkDetailsExamAction(auth_id,
				userId, String.valueOf(firstIndex), String.valueOf(lastIndex));
		SilkDetailsExamResponse response = new SilkDetailsExamResponse();
		Request request = new Request(action, response,
				3815);
		netManager.excute(request, this, this);
		showProgress("正在获取患者病例，请稍候！");
	}

	private void getCareStatus() {
		String auth_id = spForAll.getString("auth_id", "");
		GetCareStatusAction action = new GetCareStatusAction(auth_id, userId);
		GetCareStatusResponse response = new GetCareStatusResponse();
		Request request = new Request(action, response,
				3816);
		netManager.excute(request, this, this);
		showProgress("正在获取关注状态，请稍候！");
	}

	private void addCare() {
		String auth_id = spForAll.getString("auth_id", "");
		AddCareAction action = new AddCareAction(auth_id, userId);
		AddCareResponse response = new AddCareResponse();
		Request request = new Request(action, response,
				3817);
		netManager.excute(request, this, this);
		showProgress("正在关注，请稍候！");
	}

	private void removeCare() {
		String auth_id = spForAll.getString("auth_id", "");
		RemoveCareAction action = new RemoveCareAction(auth_id, userId);
		RemoveCareResponse response = new RemoveCareResponse();
		Request request = new Request(action, response,
				3818);
		netManager.excute(request, this, this);
		showProgress("正在取消关注，请稍候！");
	}

	private void addSilkExam(String content) {
		String auth_id = spForAll.getString("auth_id", "");
		AddSilkExamAction action = new AddSilkExamAction(auth_id, userId,
				content);
		AddSilkExamResponse response = new AddSilkExamResponse();
		Request request = new Request(action, response,
				3819);
		netManager.excute(request, this, this);
		showProgress("正在添加病历，请稍候！");
	}

	/**
	 * Sends careId rather than userId, so a follow record must already be known; the reply to this
	 * request closes the screen.
	 */
	private void addSilkRemarks(String content) {
		String auth_id = spForAll.getString("auth_id", "");
		AddSilkRemarksAction action = new AddSilkRemarksAction(auth_id,
				careId, content);
		AddSilkRemarksResponse response = new AddSilkRemarksResponse();
		Request request = new Request(action, response,
				3823);
		netManager.excute(request, this, this);
		showProgress("正在添加备注，请稍候！");
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		switch (request.getType()) {
		case 3815:
			SilkDetailsExamResponse response = (SilkDetailsExamResponse) request
					.getResponse();
			// On any code other than "0", the list keeps whatever adapter it had and the message
			// is shown. The empty view is set and the follow status is requested in both cases.
			if ("0".equals(response.code)) {
				listView.setAdapter(new AdapterSilkExam(this,
						response.silkExamList));
			} else {
				Toast.makeText(SilkDetailsActivity.this, response.msg, Toast.LENGTH_SHORT)
						.show();
			}
			listView.setEmptyView(findViewById(android.R.id.empty));
			getCareStatus();
			break;
		case 3816:
			GetCareStatusResponse getCareStatusResponse = (GetCareStatusResponse) request
					.getResponse();
			// Code "0" means the patient is followed: careId comes from the reply and the label
			// switches to unfollow. On the bill path the remark text also comes from this reply;
			// on the silk path the button depends on silkManager.remarks.
			if ("0".equals(getCareStatusResponse.code)) {
				careId = getCareStatusResponse.patientRecordId;
				careOrNotTextView.setText("取消关注患者");
				if (getBill != null) {
					info.setText("备注:"
							+ (StringUtils.isEmpty(getCareStatusResponse.remarks) ? "无"
									: getCareStatusResponse.remarks));
					if (StringUtils.isEmpty(getCareStatusResponse.remarks)) {
						addRemarks.setVisibility(View.VISIBLE);
					} else {
						addRemarks.setVisibility(View.GONE);
					}
				}

				if (silkManager != null) {
					if (StringUtils.isEmpty(silkManager.remarks)) {
						addRemarks.setVisibility(View.VISIBLE);
					} else {
						addRemarks.setVisibility(View.GONE);
					}
				}
			} else if ("1".equals(getCareStatusResponse.code)) {
				// Code "1" means not followed; the remark button is hidden because there is no
				// follow record to attach a remark to.
				careOrNotTextView.setText("关注患者");
				addRemarks.setVisibility(View.GONE);
			} else {
				Toast.makeText(SilkDetailsActivity.this,
						getCareStatusResponse.msg, Toast.LENGTH_SHORT).show();
			}
			break;
		case 3817:
			AddCareResponse responseAdd = (AddCareResponse) request
					.getResponse();
			// The label changes only on "0", but the message is shown and the status re-requested
			// on every code, so the 3816 reply settles the label and careId.
			if ("0".equals(responseAdd.code)) {
				careOrNotTextView.setText("取消关注患者");
				// Remarks added later go to this follow record.
				careId = String.valueOf(responseAdd.patientRecordId);
			}
			Toast.makeText(SilkDetailsActivity.this, responseAdd.msg, Toast.LENGTH_SHORT).show();
			getCareStatus();
			break;
		case 3818:
			RemoveCareResponse responseRemove = (RemoveCareResponse) request
					.getResponse();
			if ("0".equals(responseRemove.code)) {
				careOrNotTextView.setText("关注患者");
			}
			Toast.makeText(SilkDetailsActivity.this, responseRemove.msg, Toast.LENGTH_SHORT)
					.show();
			getCareStatus();
			break;
		case 3819:
			AddSilkExamResponse responseAdds = (AddSilkExamResponse) request
					.getResponse();
			Toast.makeText(SilkDetailsActivity.this, responseAdds.msg, Toast.LENGTH_SHORT)
					.show();
			// Reloads the list whatever the add result was, which in turn re-requests the follow
			// status.
			getSilkExam(1, 100);
			break;
		case 3823:
			AddSilkRemarksResponse responseAddR = (AddSilkRemarksResponse) request
					.getResponse();
			Toast.makeText(SilkDetailsActivity.this, responseAddR.msg, Toast.LENGTH_SHORT)
					.show();
			// The screen closes after the remark reply whatever its code.
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all_back:
			finish();
			break;
		case R.id.tv_silk_details_careornot:
			// The current label text decides the action: the unfollow label calls removeCare, and
			// any other text, including whatever the layout starts with before the status reply,
			// calls addCare.
			if ("取消关注患者".equals(careOrNotTextView.getText().toString())) {
				removeCare();
			} else {
				addCare();
			}
			break;
		case R.id.btn_silk_details_add_remarks:
			showAddExamDialog("remarks");
			break;
		case R.id.btn_silk_details_add:
			showAddExamDialog("exam");
			break;
		}
	}

	/**
	 * Opens a full-width dialog for entering a case record when type is "exam", and a remark for
	 * any other value. Submitting dismisses the dialog before the input is checked, so an empty
	 * entry only shows a toast and the user must reopen the dialog to try again.
	 */
	public void showAddExamDialog(final String type) {
		final Dialog dialog = new Dialog(SilkDetailsActivity.this,
				R.style.MyDialogStyle2);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.view_add_silk_exam);
		window.setGravity(Gravity.CENTER);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 获取屏幕宽度
		window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView typeTextView = (TextView) window
				.findViewById(R.id.tv_view_add_silk_type);
		if ("exam".equals(type)) {
			typeTextView.setText("添加病例");
		} else {
			typeTextView.setText("添加备注");
		}
		final EditText silkExamEditText = (EditText) window
				.findViewById(R.id.et_view_add_silk);
		Button submit = (Button) window.findViewById(R.id.btn_view_add_silk);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String silkExamStr = silkExamEditText.getText().toString();
				if ("exam".equals(type)) {
					if (StringUtils.isEmpty(silkExamStr)) {
						Toast.makeText(SilkDetailsActivity.this, "请输入病例", Toast.LENGTH_SHORT)
								.show();
					} else {
						addSilkExam(silkExamStr);
					}
				} else {
					if (StringUtils.isEmpty(silkExamStr)) {
						Toast.makeText(SilkDetailsActivity.this, "请输入备注", Toast.LENGTH_SHORT)
								.show();
					} else {
						addSilkRemarks(silkExamStr);
					}
				}
			}
		});
	}

}
