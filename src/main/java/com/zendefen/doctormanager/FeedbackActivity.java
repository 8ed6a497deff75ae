/*
 * Collects free-text feedback and sends it together with the mobile number stored in shared
 * preferences. The right-hand title text acts as the submit button, and the screen closes only
 * when the server replies with code 0.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.FeedbackAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.FeedbackResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        findViewsInit();
    }

    public void findViewsInit() {
        ((TextView) findViewById(R.id.tv_all_title)).setText("意见反馈");
        ImageView imageView = (ImageView) findViewById(R.id.iv_all_back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);

        // The shared title bar's right text is hidden unless a screen shows it. Here it becomes
        // the submit action, handled in onClick.
        TextView rightTextView = (TextView) findViewById(R.id.tv_all_right);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("提交");
        rightTextView.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.et_feed_back_input);
    }

    private void addFeedBack() {
        String content = editText.getText().toString();
        // Empty input stops here with a hint, and no request is sent.
        if (StringUtils.isEmpty(content)) {
            showToast("请输入反馈意见");
            return;
        }
        // The mobile number is read from shared preferences, falling back to an empty string when
        // none is stored.
        String mobile = spForAll.getString("mobile", "");
        FeedbackAction action = new FeedbackAction(mobile, content);
        FeedbackResponse response = new FeedbackResponse();
        Request request = new Request(action, response, Const.ADD_FEED_BACK);
        netManager.excute(request, this, this);
        showProgress("正在提交反馈意见，请稍候！");
    }

    @Override
    public void getResult(Request request) {
        super.getResult(request);
        switch (request.getType()) {
            case Const.ADD_FEED_BACK:
                FeedbackResponse feedbackResponse = (FeedbackResponse) request.getResponse();
                showToast(feedbackResponse.msg);
                // The code is compared as a number here. The message is shown in both cases, but
                // only success closes the screen, so after a failure the typed text remains for a
                // retry.
                if (feedbackResponse.code == 0) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.tv_all_right:
                addFeedBack();
                break;
        }
    }

}
