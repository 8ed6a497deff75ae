/*
 * Indeterminate progress dialog tied to the Context it was built with, and the setMy methods pass
 * straight to the dialog setters. myShow does nothing when the owning Activity is finishing or the
 * dialog is already up. mydismiss swallows the IllegalArgumentException that dismiss throws once
 * the window is gone.
 */
package com.zendefen.doctormanager.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的等待圈，在页面onCreate里创建，请求前myShow，结果回来后mydismiss
 */
public class MyProgressDialog extends ProgressDialog {
	private final Context owner;

	public MyProgressDialog(Context context) {
		super(context);
		this.owner = context;
		setIndeterminate(true);
	}

	public void setMyCancelable(boolean flag) {
		setCancelable(flag);
	}

	public void setMyTouchOutside(boolean flag) {
		setCanceledOnTouchOutside(flag);
	}

	public void setMyMessage(String message) {
		setMessage(message);
	}

	/**
	 * 页面已关闭时不再弹出，避免窗口泄漏
	 */
	public void myShow() {
		if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
			return;
		}
		if (!isShowing()) {
			show();
		}
	}

	public void mydismiss() {
		try {
			dismiss();
		} catch (IllegalArgumentException e) {
			// 窗口已随页面销毁
		}
	}
}
