/*
 * Lets the user switch a chat service on or off and set its per-minute price, with every server
 * reply arriving in getResult. Startup is a chain. onCreate asks for the service status. A "0"
 * status code marks the service open and fetches the price, and a successful price reply binds the
 * views. Any other status binds the views at once, with the price left at zero. Because of this,
 * the views exist only after the first reply, and isOpened and price must be set before
 * findViewsInit reads them. The checkbox sends open or close requests, and the submit button sends
 * the price.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendefen.doctormanager.action.CloseChatServiceAction;
import com.zendefen.doctormanager.action.GetChatInfoAction;
import com.zendefen.doctormanager.action.GetChatServiceStatusAction;
import com.zendefen.doctormanager.action.OpenChatServiceAction;
import com.zendefen.doctormanager.action.UpdateChatServicePriceAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.CloseChatServiceResponse;
import com.zendefen.doctormanager.response.GetChatInfoResponse;
import com.zendefen.doctormanager.response.GetChatServiceStatusResponse;
import com.zendefen.doctormanager.response.OpenChatServiceResponse;
import com.zendefen.doctormanager.response.UpdateChatServicePriceResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

public class ChatServiceActivity extends BaseActivity implements View.OnClickListener {

    private EditText priceEditText;
    /**
     * The first and second price sections take turns. The change button hides the first and shows
     * the second, so only one of them is visible while the service is paid. The operation layout
     * is hidden as a whole in free mode.
     */
    private LinearLayout linearLayout, firstLinearLayout, secondLinearLayout;
    private boolean isOpened;// 是否开通服务
    /**
     * Stays at 0.0 when the status is not open, because no price request is made in that case. Any
     * value of zero or less is shown as free.
     */
    private double price;// 当前的服务价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat_set);
        getChatServiceStatus();
    }

    /**
     * Builds the whole screen from isOpened and price, so it must run only after the status reply
     * (and the price reply, if any) has set them. It is called once per startup path.
     */
    private void findViewsInit() {
        ((TextView) findViewById(R.id.tv_all_title)).setText("倾诉聊天");
        ImageView back = (ImageView) findViewById(R.id.iv_all_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        priceEditText = (EditText) findViewById(R.id.et_service_chat_set_price);
        linearLayout = (LinearLayout) findViewById(R.id.llayout_service_chat_set_operation);
        firstLinearLayout = (LinearLayout) findViewById(R.id.llayout_service_chat_set_price_first);
        secondLinearLayout = (LinearLayout) findViewById(R.id.llayout_service_chat_set_price_second);
        // 第一个当前价格
        TextView priceTextView = (TextView) findViewById(R.id.tv_service_chat_set_price_first);
        // The double is joined into the text as written. For example, 1.5 shows "1.5" and 2 shows
        // "2.0". The label is set only here, so it is not refreshed by later edits.
        priceTextView.setText(Html
                .fromHtml("<font color=\"#333333\">价格：</font><font color=\"#ff3300\">"
                        + price+ "</font><font color=\"#333333\">元/分钟</font>"));
        // 需要修改
        findViewById(R.id.btn_service_chat_set_price_first).setOnClickListener(this);
        // 确认修改
        findViewById(R.id.btn_service_chat_set_submit).setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_service_chat_set);
        RadioButton notFreeRadioButton = (RadioButton) findViewById(R.id.rb_service_chat_set_not_free);
        RadioButton freeRadioButton = (RadioButton) findViewById(R.id.rb_service_chat_set_free);
        // Free mode puts "0" in the edit box, so a submit made from free mode sends a zero price.
        if (price <= 0) {// 免费
            freeRadioButton.setChecked(true);
            priceEditText.setText("0");
            linearLayout.setVisibility(View.GONE);// 隐藏价格
            firstLinearLayout.setVisibility(View.GONE);
            secondLinearLayout.setVisibility(View.GONE);
        } else {// 不免费
            notFreeRadioButton.setChecked(true);
            priceEditText.setText(String.valueOf(price));
            linearLayout.setVisibility(View.VISIBLE);// 显示价格
            firstLinearLayout.setVisibility(View.VISIBLE);
            // Paid mode starts by showing the current price, with the editor hidden until the
            // change button is pressed.
            secondLinearLayout.setVisibility(View.GONE);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_service_chat_set_not_free:// 不免费
                        // Switching back to paid restores the server price, so a value typed
                        // earlier is discarded.
                        priceEditText.setText(String.valueOf(price));
                        linearLayout.setVisibility(View.VISIBLE);// 显示价格
                        // When coming from free mode, both sections are GONE. The first check
                        // shows the second section, and the second check then sees it visible and
                        // leaves the first hidden, so the editor appears. If one section was
                        // already visible, it is kept as it was.
                        if (firstLinearLayout.getVisibility() == View.GONE) {
                            secondLinearLayout.setVisibility(View.VISIBLE);
                        }
                        if (secondLinearLayout.getVisibility() == View.GONE) {
                            firstLinearLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.rb_service_chat_set_free:// 免费
                        priceEditText.setText("0");// 设置默认价格
                        linearLayout.setVisibility(View.GONE);// 隐藏价格
                        firstLinearLayout.setVisibility(View.GONE);
                        secondLinearLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });

        CheckBox chatCheckBox = (CheckBox) findViewById(R.id.cb_service_chat_set);
        // The checkbox is set before its listener is attached, so this initial sync does not fire
        // an open or close request.
        if (isOpened) {
            chatCheckBox.setChecked(true);
        } else {
            chatCheckBox.setChecked(false);
        }
        chatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Each user toggle sends a request at once. Neither this listener nor the result
                // handler updates isOpened, and the reply only shows the server message.
                if (isChecked) {// 开启
                    openChatService();
                } else {// 关闭
                    closeChatService();
                }
            }
        });

    }

    // 获取服务状态
    private void getChatServiceStatus() {
        // The auth id comes from the shared preferences inherited from BaseActivity.
        String auth_id = spForAll.getString("auth_id", "");
        GetChatServiceStatusAction action = new GetChatServiceStatusAction(
                auth_id);
        GetChatServiceStatusResponse response = new GetChatServiceStatusResponse();
        // The type must match its case in getResult.
        Request request = new Request(action, response, Const.GET_CHAT_SERVICE_STATUS);
        netManager.excute(request, this, this);
        showProgress("正在获取服务状态，请稍候！");
    }

    // 获取服务信息
    private void getChatServiceInfo() {
        // This is called only from the status reply when the service is open. It shows no progress
        // message of its own.
        String auth_id = spForAll.getString("auth_id", "");
        GetChatInfoAction action = new GetChatInfoAction(auth_id);
        GetChatInfoResponse response = new GetChatInfoResponse();
        Request request = new Request(action, response, Const.GET_CHAT_SERVICE_INFO);
        netManager.excute(request, this, this);
    }

    // 开启服务
    private void openChatService() {
        String auth_id = spForAll.getString("auth_id", "");
        OpenChatServiceAction action = new OpenChatServiceAction(auth_id);
        OpenChatServiceResponse response = new OpenChatServiceResponse();
        Request request = new Request(action, response, Const.OPEN_CHAT_SERVICE);
        netManager.excute(request, this, this);
        showProgress("正在开启服务，请稍候！");
    }

    // 关闭服务
    private void closeChatService() {
        String auth_id = spForAll.getString("auth_id", "");
        CloseChatServiceAction action = new CloseChatServiceAction(auth_id);
        CloseChatServiceResponse response = new CloseChatServiceResponse();
        Request request = new Request(action, response, Const.CLOSE_CHAT_SERVICE);
        netManager.excute(request, this, this);
        showProgress("正在关闭服务，请稍候！");
    }

    // 设置服务价格
    private void setServicePrice() {
        String auth_id = spForAll.getString("auth_id", "");
        // The price is sent as raw text. Only emptiness is checked here, and there is no numeric
        // parsing or range check.
        String priceStr = priceEditText.getText().toString();
        if (StringUtils.isEmpty(priceStr)) {
            showToast("请输入通话价格");
            return;
        }
        UpdateChatServicePriceAction action = new UpdateChatServicePriceAction(
                auth_id, priceStr);
        UpdateChatServicePriceResponse response = new UpdateChatServicePriceResponse();
        Request request = new Request(action, response, Const.UPDATE_CHAT_SERVICE_PRICE);
        netManager.excute(request, this, this);
        showProgress("正在设置服务价格，请稍候！");
    }

    @Override
    public void getResult(Request request) {
        // The base class handles the request first. The switch below then dispatches on the type
        // that was given when the request was built.
        super.getResult(request);
        int type = request.getType();
        switch (type) {
            // Open and close replies only show the server message, whatever their code.
            case Const.OPEN_CHAT_SERVICE:
                OpenChatServiceResponse response = (OpenChatServiceResponse) request
                        .getResponse();
                showToast(response.msg);
                break;
            case Const.CLOSE_CHAT_SERVICE:
                CloseChatServiceResponse closeChatServiceResponse = (CloseChatServiceResponse) request
                        .getResponse();
                showToast(closeChatServiceResponse.msg);
                break;
            case Const.UPDATE_CHAT_SERVICE_PRICE:
                UpdateChatServicePriceResponse updateChatServicePriceResponse = (UpdateChatServicePriceResponse) request
                        .getResponse();
                showToast(updateChatServicePriceResponse.msg);
                // Only a successful price update closes the screen, so after a failure the user
                // can edit and submit again.
                if ("0".equals(updateChatServicePriceResponse.code)) {
                    finish();
                }
                break;
            case Const.GET_CHAT_SERVICE_INFO:// 获取价格
                GetChatInfoResponse getChatInfoResponse = (GetChatInfoResponse) request.getResponse();
                if("0".equals(getChatInfoResponse.code)) {
                    // The price must be stored before findViewsInit, which reads it to choose
                    // between free and paid mode.
                    price = getChatInfoResponse.price;
                    findViewsInit();
                } else {
                    showToast(getChatInfoResponse.msg);
                }
                break;
            case Const.GET_CHAT_SERVICE_STATUS:
                GetChatServiceStatusResponse getChatServiceStatusResponse = (GetChatServiceStatusResponse) request
                        .getResponse();
                if ("0".equals(getChatServiceStatusResponse.code)) {// 开启状态
                    isOpened = true;// 已开通服务
                    getChatServiceInfo();
                } else {// 未开启状态
                    isOpened = false;// 未开通服务
                    findViewsInit();// 因为要根据是否开通服务判断显示哪个界面，所以必须等获取当前状态之后再进行初始化界面
                    // This overrides findViewsInit. With the price still at zero, the free branch
                    // hid the first section, and here it is shown again while the second stays
                    // hidden.
                    firstLinearLayout.setVisibility(View.VISIBLE);
                    secondLinearLayout.setVisibility(View.GONE);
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
            case R.id.btn_service_chat_set_price_first:
                // The change button swaps the current-price section for the editor section.
                firstLinearLayout.setVisibility(View.GONE);
                secondLinearLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_service_chat_set_submit:
                setServicePrice();
                break;
        }

    }

}
