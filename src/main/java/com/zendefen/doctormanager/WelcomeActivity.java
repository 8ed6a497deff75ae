/*
 * Shows the welcome layout for two seconds, then routes by the saved auth_id. With none, it opens
 * LoginActivity and closes. Otherwise it starts SplashActivity for a result and goes on to
 * HomeTabActivity only when that returns RESULT_OK.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.net.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		goToNextActivity();
	}
	
	private void goToNextActivity(){
		Timer timer = new Timer();
		// java.util.Timer runs this task on its own background thread, 2000 ms after it is
		// scheduled.
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				String auth_id = spForAll.getString("auth_id", "");
				if(StringUtils.isEmpty(auth_id)){
					startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
					finish();
				}else{
					
					//环信信息获取
					Intent intent = new Intent(WelcomeActivity.this,SplashActivity.class);
					intent.putExtra("userId", "no");
					// Request code 0 is the value onActivityResult checks for.
					startActivityForResult(intent,0);
					
				}
			}
		};

		timer.schedule(timerTask,2000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result leaves this activity open and starts nothing more.
		if(requestCode == 0 && resultCode == RESULT_OK){
			startActivity(new Intent(WelcomeActivity.this,HomeTabActivity.class));
			finish();
		}
	}
}
