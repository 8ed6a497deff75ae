/*
 * Loads one patient's profile, identified by the "userId" intent extra, and fills the screen only
 * after the reply arrives. onCreate sends the request through getIndividual, tagged 3894.
 * getResult binds all views through findViewsInit when the code is 0. Otherwise it shows the
 * server message and closes the screen.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.doctormanager.action.IndividualAction;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.IndividualResponse;
import com.zendefen.doctormanager.view.CircularImage;
import com.zendefen.doctormanager.zero.BaseActivity;

/**
 * 患者资料详情
 *
 */
public class NormalUserInfoActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_user_info);
		this.getIndividual();
	}
	
	/**
	 * All views, including the back button's listener, are wired here, so before a successful
	 * reply the back image does nothing.
	 */
	private void findViewsInit(IndividualResponse response){
		TextView title = (TextView) findViewById(R.id.tv_all_title);
		title.setText("患者资料");
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		CircularImage pic = (CircularImage) findViewById(R.id.iv_normal_user_info_pic);
		TextView name = (TextView) findViewById(R.id.tv_normal_user_info_name);
		TextView num = (TextView) findViewById(R.id.tv_normal_user_info_num);
		TextView sex = (TextView) findViewById(R.id.tv_normal_user_info_sex);
		TextView birth = (TextView) findViewById(R.id.tv_normal_user_info_birth);
		TextView group = (TextView) findViewById(R.id.tv_normal_user_info_group);
		TextView doWhat = (TextView) findViewById(R.id.tv_normal_user_info_do);
		TextView marry = (TextView) findViewById(R.id.tv_normal_user_info_marry);
		
		ImageLoader imageLoader = new ImageLoader(this);
		// A non-empty image path is relative and gets the server host prepended; an empty one
		// shows the bundled default picture.
		if(!StringUtils.isEmpty(response.data.headerImg)){
			imageLoader.DisplayImage("http://203.0.113.10:8088" + response.data.headerImg, pic);
		}else{
			pic.setImageResource(R.drawable.default_pic);
		}
		name.setText(response.data.nickname);
		num.setText(response.data.id);
		// Gender, birthday, nation, occupation and marital values are turned into display text by
		// the response's helper methods.
		sex.setText(response.getGender(response.data.gender));
		birth.setText(response.getNames(response.data.birthday));
		group.setText(response.getNames(response.data.nation));
		doWhat.setText(response.getNames(response.data.occupation));
		marry.setText(response.getMarryed(response.data.marryed));
	}
	
	
	public void getIndividual(){
		String userId = getIntent().getStringExtra("userId");
		IndividualAction action = new IndividualAction(userId);
		IndividualResponse response = new IndividualResponse();
		// Type 3894 lets getResult recognise this reply.
		Request request = new Request(action, response, 3894);
		netManager.excute(request, this, this);
		showProgress("正在获取患者资料，请稍候！");
	}
	
	
	@Override
	public void getResult(Request r) {
		super.getResult(r);
		switch (r.getType()) {
		case 3894:
			IndividualResponse response = (IndividualResponse)r.getResponse();
			if(response.code == 0){
				findViewsInit(response);
			}else{
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				// On failure the screen closes, so an empty profile is never shown.
				finish();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all_back:
			finish();
			break;

		default:
			break;
		}
	}

	

}
