/*
 * Base screen for fragment-hosting activities: onCreate fetches the shared NetManager into a
 * public field for subclasses to send requests with. The three NetObserver callbacks are empty
 * here, so a subclass overrides only the ones it needs. Two helpers open another activity by class
 * or close the current one.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zendefen.doctormanager.net.NetManager;
import com.zendefen.doctormanager.net.NetObserver;
import com.zendefen.doctormanager.net.Request;

public class FragmentBaseActivity extends FragmentActivity implements NetObserver{
	public NetManager netManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netManager = NetManager.getManager();
	}

	@Override
	public void notifyError(int errorType, int errorCode, String msg) {
		
	}

	@Override
	public void rePost(Request request) {
		
	}
	
	@Override
	public void getResult(Request request) {
		
	}
	
	public void setIntent(Class<?> cls) {
		Intent intent = new Intent(this,cls);
		startActivity(intent);
	}
	
	public void back(View v) {
		this.finish();
	}

}
