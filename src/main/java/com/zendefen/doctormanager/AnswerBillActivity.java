/*
 * Shows one bill from the starting intent and submits the expert's answer to it. findViewsInit
 * fills the views from the GetBill stored under "bill" and keeps its id in questionId. The submit
 * button runs submitData, which sends that id, the stored auth_id and the typed text as request
 * type 3811 and shows the progress dialog. getResult handles the 3811 reply after BaseActivity has
 * closed the dialog: code "0" finishes with RESULT_OK, "-3" opens LoginActivity, and anything else
 * shows the server message.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.doctormanager.action.AnswerAction;
import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.AnswerResponse;
import com.zendefen.doctormanager.view.CircularImage;

public class AnswerBillActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText answerEditText;
	/**
	 * Id of the bill being answered, copied from the intent in findViewsInit; submitData sends it
	 * as a string.
	 */
	private int questionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_bill);
		findViewsInit();
	}
	
	private void findViewsInit(){
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		CircularImage pic = (CircularImage) findViewById(R.id.iv_answer_bill_pic);
		TextView name = (TextView) findViewById(R.id.tv_answer_bill_name);
		TextView money = (TextView) findViewById(R.id.tv_answer_bill_money);
		TextView problem = (TextView) findViewById(R.id.tv_answer_bill_problem);
		answerEditText = (EditText) findViewById(R.id.et_answer_bill);
		Button submit = (Button) findViewById(R.id.btn_answer_bill);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		
		// The caller must put a GetBill under "bill"; every field below is read from it directly.
		GetBill getBill = (GetBill) getIntent().getSerializableExtra("bill");
		// With no picture path the default drawable is shown, and no image is loaded over the
		// network.
		if(!StringUtils.isEmpty(getBill.header_img)){
			ImageLoader imageLoader = new ImageLoader(this);
			imageLoader.DisplayImage("http://203.0.113.10:8088/" + getBill.header_img, pic);
		}else{
			pic.setImageResource(R.drawable.default_pic);
		}
		// An empty nickname is replaced by a fixed anonymous label, and the reward is shown
		// between a fixed prefix and suffix.
		name.setText(StringUtils.isEmpty(getBill.nickname)?"匿名用户":getBill.nickname);
		money.setText("悬赏:"+getBill.reward+"元");
		problem.setText(getBill.description);
		questionId = getBill.id;
		
	}

	private void submitData(){
		String auth_id = spForAll.getString("auth_id", "");
		String answerStr = answerEditText.getText().toString();
		// Empty text only shows a toast: nothing is sent and no progress dialog appears.
		if(StringUtils.isEmpty(answerStr)){
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		}else{
			AnswerAction action = new AnswerAction(auth_id, String.valueOf(questionId), answerStr);
			AnswerResponse response = new AnswerResponse();
			Request request = new Request(action, response, 3811);
			netManager.excute(request, this, this);
			// The dialog stays up until BaseActivity's getResult, notifyError or rePost closes it.
			showProgress("正在提交回答，请稍候！");
		}
	}
	
	@Override
	public void getResult(Request request) {
		// Runs first, so the progress dialog is already closed before any toast or screen change
		// below.
		super.getResult(request);
		int type = request.getType();
		switch (type) {
		case 3811:
			AnswerResponse response = (AnswerResponse) request.getResponse();
			if("0".equals(response.code)){
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
				// The opening screen (GetBill) reloads its list in onResume when this closes.
				setResult(RESULT_OK);
				finish();
			}else if("-3".equals(response.code)){
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(AnswerBillActivity.this, LoginActivity.class));
			}else{
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_all_back:
			finish();
			break;
		case R.id.btn_answer_bill:
			submitData();
			break;
		default:
			break;
		}
	}

}
