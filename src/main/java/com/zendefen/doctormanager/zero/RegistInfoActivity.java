/*
 * Screen that shows the registration agreement layout under a titled header. It makes the header's
 * back arrow visible, and a tap on the arrow closes the screen.
 */
package com.zendefen.doctormanager.zero;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;

/**
 * 注册协议界面，从注册页的协议链接进入
 */
public class RegistInfoActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_info);
		((TextView) findViewById(R.id.tv_all_title)).setText(R.string.regist_info_title);
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_all_back) {
			finish();
		}
	}
}
