/*
 * Logs in to the Easemob chat server with a username and password. On success it stores both in
 * the DoctorManagerApplication singleton. The progress and error callbacks do nothing.
 */
package com.zendefen.doctormanager.model;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zendefen.doctormanager.DoctorManagerApplication;

public class Singin {
    private Context context;

    public Singin(Context context) {
        this.context = context;
    }

    public void setLogin(final String username, final String password) {
        // Empty strings skip the login entirely, while a null username or password throws
        // NullPointerException at this check.
        if (username.equals("") || password.equals(""))
            return;
        EMChatManager.getInstance().login(username, password,
                new EMCallBack() {// 回调

                    @Override
                    public void onSuccess() {
                        // Credentials are saved only once the server accepts them, so a failed
                        // login leaves the stored values as they were.
                        DoctorManagerApplication.getInstance().setUserName(username);
                        DoctorManagerApplication.getInstance().setPassword(password);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
    }
}
