/*
 * Fragment counterpart of BaseActivity: onCreate takes the shared network manager, builds a
 * progress dialog and opens the same preferences file through the host activity, so it must run
 * while attached. Network replies come back through the NetObserver methods, and each of them
 * closes the progress dialog. getOnlineAskNum2 only sends a request, and a subclass handles its
 * result in getResult.
 */
package com.zendefen.doctormanager.zero;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zendefen.doctormanager.action.GetOnlineAskNumAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.NetManager;
import com.zendefen.doctormanager.net.NetObserver;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetOnlineAskNumResponse;
import com.zendefen.doctormanager.view.MyProgressDialog;

/**
 * @Description Fragment基类
 * 这个自定义的BaseFragment中定义了很多公共的东西：
 * 1、网络请求，用来当做后台的数量更新的相关请求
 * 2、网络请求的情况下，三种return的情况对应的操作（转圈圈，弹窗）
 */
public class BaseFragment extends Fragment implements NetObserver {
	private MyProgressDialog myProgressDialog;
	public SharedPreferences spForAll;
	public SharedPreferences.Editor edForAll;
	public NetManager netManager;
	public Toast toast;

	/**
	 * 对于该fragment中需要用到的东西进行初始化
	 * 每一个fragment都会用的NetManager
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netManager = NetManager.getManager();
		// getActivity is the host activity here, since onCreate runs after the fragment is
		// attached.
		myProgressDialog = new MyProgressDialog(getActivity());
		myProgressDialog
				.setMyCancelable(true);
		myProgressDialog
				.setMyTouchOutside(false);
		// Same "sp_for_all" file as BaseActivity, so values saved by screens, such as auth_id, are
		// visible here.
		spForAll = getActivity().getSharedPreferences(
				"sp_for_all", Activity.MODE_PRIVATE);
		edForAll = spForAll.edit();
	}

	/**
	 * 网络请求，更新后台的咨询单的数量
	 * 这个方法只是发送了一条请求，结果在这个fragment的getResult中处理
	 */
	public void getOnlineAskNum2() {
		String auth_id = spForAll.getString("auth_id", "");
		GetOnlineAskNumAction action = new GetOnlineAskNumAction(auth_id, "");
		GetOnlineAskNumResponse response = new GetOnlineAskNumResponse();
		Request request = new Request(action, response,
				Const.GET_ONLINE_ASK_NUM);
		// The fragment is the observer and its activity the context, so the reply reaches this
		// fragment's getResult.
		netManager.excute(request, this, this.getActivity());
	}

	/**
	 * 下面的都是进度条相关方法的封装
	 */
	public void showProgress(String message) {
		myProgressDialog.setMyMessage(message);
		myProgressDialog.myShow();
	}

	public void showProgress(int stringid) {
		// Fragment.getString resolves through the host activity, so this needs the fragment to be
		// attached.
		myProgressDialog.setMyMessage(this.getString(stringid));
		myProgressDialog.myShow();
	}

	public void setMessage(String message) {
		myProgressDialog.setMyMessage(message);
	}

	public void dismissProgress() {
		if (isShow()) {
			myProgressDialog.mydismiss();
		}
	}

	public boolean isShow() {
		return myProgressDialog.isShowing();
	}

	@Override
	public void getResult(Request request) {
		if (isShow()) {
			dismissProgress();
		}
	}

	@Override
	public void notifyError(int type, int errorCode, String errorMsg) {
		if (isShow()) {
			dismissProgress();
		}
		// Only NO_NETWORK shows a message; other errors only close the dialog.
		switch (errorCode) {
		case Const.NO_NETWORK:// 无网络连接
			showToast("无网络连接，请检查网络");
			break;
		default:
			break;
		}
	}

	@Override
	public void rePost(Request request) {
		if (isShow()) {
			dismissProgress();
		}
	}

	// 显示通用toast
	public void showToast(String msg) {
		// The toast is created once with the host activity and reused afterwards.
		if (toast == null) {
			toast = Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public void showToast(int stringid) {
		if (toast == null) {
			toast = Toast.makeText(this.getActivity(), stringid,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(stringid);
		}
		toast.show();
	}

}
