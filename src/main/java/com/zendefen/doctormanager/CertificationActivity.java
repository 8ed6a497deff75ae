/*
 * Edits the certification part of the expert profile: workplace, title, phone, school, major and
 * degree. The six fields are prefilled from intent extras. The right title-bar button reads all
 * six fields and sends them in one update request, along with the stored auth_id and username.
 * getResult closes the screen with RESULT_OK when the server returns code "0", and shows the
 * server message in every case.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.UpdateExpertInfoAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.UpdateExpertInfoResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

public class CertificationActivity extends BaseActivity implements View.OnClickListener {
	private EditText gongzuoEdittext;
	private EditText zhichengEdittext;
	private EditText phoneEdittext;
	private EditText xueyuanEdittext;
	private EditText zhuanyeEdittext;
	private EditText xueliEdittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_certification);
		
		findViewsInit();
	}

	private void findViewsInit() {
		((TextView) findViewById(R.id.tv_all_title)).setText("认证信息");
		ImageView iBack = (ImageView) findViewById(R.id.iv_all_back);
		iBack.setVisibility(View.VISIBLE);
		iBack.setOnClickListener(this);
		
		TextView rightTextView = (TextView) findViewById(R.id.tv_all_right);
		rightTextView.setText("保存");
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);

		// Extra keys differ from the field names: "danwei" fills the workplace field and "xuexiao"
		// fills the school field, so the caller must use exactly these keys.
		String gongzuo = getIntent().getStringExtra("danwei");
		String zhicheng = getIntent().getStringExtra("zhicheng");
		String dianhua = getIntent().getStringExtra("dianhua");
		String xueyuan = getIntent().getStringExtra("xuexiao");
		String zhuanye = getIntent().getStringExtra("zhuanye");
		String xueli = getIntent().getStringExtra("xueli");

		gongzuoEdittext = (EditText) findViewById(R.id.et_mine_inout_danwei);
		zhichengEdittext = (EditText) findViewById(R.id.et_mine_inout_zhicheng);
		phoneEdittext = (EditText) findViewById(R.id.et_mine_inout_dianhua);
		xueyuanEdittext = (EditText) findViewById(R.id.et_mine_inout_xuexiao);
		zhuanyeEdittext = (EditText) findViewById(R.id.et_mine_inout_zhuanye);
		xueliEdittext = (EditText) findViewById(R.id.et_mine_inout_xueli);

		// An extra that StringUtils.isEmpty reports as empty is shown as blank text.
		gongzuoEdittext.setText(StringUtils.isEmpty(gongzuo)?"":gongzuo);
		zhichengEdittext.setText(StringUtils.isEmpty(zhicheng)?"":zhicheng);
		phoneEdittext.setText(StringUtils.isEmpty(dianhua)?"":dianhua);
		xueyuanEdittext.setText(StringUtils.isEmpty(xueyuan)?"":xueyuan);
		zhuanyeEdittext.setText(StringUtils.isEmpty(zhuanye)?"":zhuanye);
		xueliEdittext.setText(StringUtils.isEmpty(xueli)?"":xueli);
	}
	
	/**
	 * Values are sent exactly as typed; a field left empty is sent as an empty string.
	 */
	private void updateExpertInfo() {
		String danwei = gongzuoEdittext.getText().toString();
		String zhicheng = zhichengEdittext.getText().toString();
		String dianhua = phoneEdittext.getText().toString();
		String xuexiao = xueyuanEdittext.getText().toString();
		String zhuanye = zhuanyeEdittext.getText().toString();
		String xueli = xueliEdittext.getText().toString();
		String auth_id = spForAll.getString("auth_id", "");
		String username = spForAll.getString("username", "");
		// Arguments are positional: username is 4th, phone 14th, title, school, major and degree
		// 18th to 21st, and workplace last (31st); every other argument is an empty string.
		UpdateExpertInfoAction action = new UpdateExpertInfoAction(
				auth_id, "", "", username, "", "", "", "", "", "", "", "",
				"", dianhua, "", "", "", zhicheng, xuexiao, zhuanye, xueli, "", 
				"", "", "", "", "", "", "", "", danwei);
		UpdateExpertInfoResponse response = new UpdateExpertInfoResponse();
		Request request = new Request(action, response, Const.UPDATE_EXPERT_INFO);
		netManager.excute(request, this, this);
		showProgress("正在修改认证信息，请稍候！");
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch (type) {
		case Const.UPDATE_EXPERT_INFO:
			UpdateExpertInfoResponse response = (UpdateExpertInfoResponse) request.getResponse();
			// The result is set before finish so the caller receives RESULT_OK; execution
			// continues past this if, so the toast below shows on success as well.
			if("0".equals(response.code)){
				setResult(RESULT_OK);
				finish();
			}
			showToast(response.msg);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all_back:
			finish();
			break;
		case R.id.tv_all_right:
			updateExpertInfo();
			break;
		}

	}

}
