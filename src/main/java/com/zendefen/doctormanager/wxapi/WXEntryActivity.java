/*
 * Receives the WeChat API's callback after a share: onCreate builds an API object for AppID and
 * passes the launching intent to it, which calls back onResp with the result code, and onResp
 * shows a toast for success, cancel or denial before closing the screen.
 */
package com.zendefen.doctormanager.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	
	public static String AppID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, AppID, false);
		// Passes the intent to the API, which calls onReq or onResp on this handler.
		api.handleIntent(this.getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any other code shows no toast but still reaches finish below.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(WXEntryActivity.this, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(WXEntryActivity.this, "分享拒绝", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		// The answer is handled: close, so the user is back in the app.
		finish();
	}
}
