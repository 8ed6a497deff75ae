/*
 * Stand-in for the WeChat SDK's factory, and for the WeChat app itself: WeChat can't be had here,
 * so a share request is checked and answered at once with ERR_OK (no WeChat screen can be shown),
 * by starting the app's own <package>.wxapi.WXEntryActivity with the answer in the intent, as
 * WeChat does. handleIntent reads that answer back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	private static final String KEY_APP_ID = "_wxapi_app_id";
	private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
	// 微信对文本消息的长度上限
	private static final int MAX_TEXT_LENGTH = 10240;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {
		private final Context context;
		private final String appId;
		private boolean registered;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			registered = appId != null && appId.length() > 0 && appId.equals(this.appId);
			return registered;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!registered || !(req instanceof SendMessageToWX.Req)) {
				return false;
			}
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			if (send.message == null || send.message.mediaObject == null) {
				return false;
			}
			String text = send.message.mediaObject.text;
			if (text == null || text.length() == 0 || text.length() > MAX_TEXT_LENGTH) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(KEY_APP_ID, appId);
			intent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			intent.putExtra(KEY_TRANSACTION, req.transaction);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(KEY_ERR_CODE)
					|| appId == null || !appId.equals(intent.getStringExtra(KEY_APP_ID))) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(KEY_ERR_CODE, 0);
			resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
