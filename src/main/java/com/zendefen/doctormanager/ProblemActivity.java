/*
 * Shows one question and the answering expert's profile, all taken from the GetBill in the "bill"
 * extra, with no request of its own. It fills the text views, loads the expert's header image or
 * falls back to a default picture, and computes an age from the birthday. Integer flags choose the
 * gender background and whether the certification and recommendation badges show.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.view.CircularImage;

import java.util.Calendar;

public class ProblemActivity extends BaseActivity implements OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		findViewsInit();
	}

	private void findViewsInit(){
		ImageView back = (ImageView)findViewById(R.id.iv_all_back);
		back.setOnClickListener(this);
		
		CircularImage pic=(CircularImage)findViewById(R.id.ProblemActivity_head);
		TextView time=(TextView)findViewById(R.id.ProblemActivity_time);
		TextView problem=(TextView)findViewById(R.id.ProblemActivity_why);
		TextView docName=(TextView)findViewById(R.id.ProblemActivity_zname);
		TextView age=(TextView)findViewById(R.id.ProblemActivity_zage);
		ImageView renzhen=(ImageView)findViewById(R.id.ProblemActivity_zrenz);
		ImageView jian=(ImageView)findViewById(R.id.ProblemActivity_zjian);
		TextView info=(TextView)findViewById(R.id.ProblemActivity_zjianjie);
		TextView suggest=(TextView)findViewById(R.id.ProblemActivity_zwhere);
		
		Intent intent=getIntent();
		// Requires the "bill" extra set by the question list screen; it is read once, here.
		GetBill getBill = (GetBill) intent.getSerializableExtra("bill");
		
		// An empty header image path shows the bundled default picture instead of loading one.
		if(!StringUtils.isEmpty(getBill.expert_hearder_img)){
			ImageLoader imageLoader = new ImageLoader(this);
			imageLoader.DisplayImage("http://203.0.113.10:8088/"+getBill.expert_hearder_img,pic);
		}else{
			pic.setImageResource(R.drawable.default_pic);
		}
		time.setText(getBill.create_time);
		problem.setText(getBill.description);
		docName.setText(getBill.expert_real_name);
		suggest.setText(getBill.suggest);
		info.setText(getBill.speciality);
		
		// The first four characters are taken as the birth year, and only years are subtracted, so
		// birth month and day do not affect the age shown.
		String yearStr=getBill.expert_birthday.substring(0, 4);
		int yearExpert=Integer.valueOf(yearStr);
		Calendar calendar=Calendar.getInstance();
		int year=calendar.get(Calendar.YEAR);
		
		age.setText(String.valueOf(year-yearExpert));
		// Only 0 selects the female background; any other value gets the male one.
		if(getBill.expert_gender==0){//0为女   1为男
			age.setBackgroundResource(R.drawable.woman_sex_age_bg);
		}else{
			age.setBackgroundResource(R.drawable.man_sex_age_bg);
		}
		
		// Only the value 1 shows the badge; any other value hides it and frees its space.
		if(getBill.expert_certification==1){//专家认证
			renzhen.setVisibility(View.VISIBLE);
		}else{
			renzhen.setVisibility(View.GONE);
		}
		
		if(getBill.expert_recommend==1){//专家推荐
			jian.setVisibility(View.VISIBLE);
		}else{
			jian.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_all_back:
			finish();
			break;
		}
	}
}
