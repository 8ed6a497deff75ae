/*
 * Sends a text recommending the app, named by its manifest label, to a WeChat chat through the
 * WeChat SDK. share registers the app ID held by WXEntryActivity before building and sending the
 * request. It shows a failure toast when sendReq returns false.
 */
package com.zendefen.doctormanager.view;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zendefen.doctormanager.wxapi.WXEntryActivity;

/**
 * 通过微信把本应用推荐给好友。微信的回复由 wxapi/WXEntryActivity 显示。
 */
public class ShareClass {
	private Context context;

	public ShareClass(Context context) {
		this.context = context;
	}

	public void share() {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WXEntryActivity.AppID, false);
		api.registerApp(WXEntryActivity.AppID);
		// 应用名取自清单的 label
		String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		String text = "推荐一个好用的应用：" + appName;
		WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
		message.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction string is time-based, so each request gets its own.
		req.transaction = "text" + System.currentTimeMillis();
		req.message = message;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		if (!api.sendReq(req)) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
