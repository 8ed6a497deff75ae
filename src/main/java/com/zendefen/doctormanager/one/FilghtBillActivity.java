/*
 * Shows up to eight open paid questions as round avatars, lets the user open one in a dialog and
 * grab it, and keeps the main tab's badge counts up to date. onCreate and onResume find the views,
 * then getMoneyBillData sends a paged request. The reply arrives in getResult, which clears the
 * slots and passes the list to showPic, where the list size picks which of the eight avatar slots
 * to fill. The 换一批 button moves the 1-based window forward by eight, and isEnd sends it back to
 * 1..8 after a short or empty page. A successful grab reloads page one and switches the main tab,
 * while count replies are stored on MainTabActivity.instance and drawn through handler.
 */
package com.zendefen.doctormanager.one;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.doctormanager.MineHomePageActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.FightBillAction;
import com.zendefen.doctormanager.action.GetMoneyBillAction;
import com.zendefen.doctormanager.action.GetMyCallApplyAction;
import com.zendefen.doctormanager.model.GetMoneyBill;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.FightBillResponse;
import com.zendefen.doctormanager.response.GetCallApplyResponse;
import com.zendefen.doctormanager.response.GetMoneyBillResponse;
import com.zendefen.doctormanager.response.GetOnlineAskNumResponse;
import com.zendefen.doctormanager.service.FightMoneyBillService;
import com.zendefen.doctormanager.two.MyReplyActivity;
import com.zendefen.doctormanager.view.CircularImage;
import com.zendefen.doctormanager.zero.BaseActivity;
import com.zendefen.doctormanager.zero.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

public class FilghtBillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * firstIndex and lastIndex bound the 1-based window of bills to request. They always move
     * together by eight and are reset together to 1 and 8, so the window is always eight wide.
     */
    private int firstIndex =1;
    private int lastIndex = 8;
    /**
     * Holds the last page delivered by GET_MONEY_BILL; showPic draws from it, and its size picks
     * the slot pattern.
     */
    private List<GetMoneyBill> getMoneyBillList = new ArrayList<GetMoneyBill>();
    /**
     * Set when a page comes back short or empty; the next 换一批 click then clears it and reloads
     * 1..8 instead of advancing.
     */
    private boolean isEnd = false;
    /**
     * Eight avatar slots from the layout, filled in different subsets depending on how many bills
     * a page holds.
     */
    private CircularImage oneCircularImage,twoCircularImage,threeCircularImage,fourCircularImage,fiveCircularImage,
            sixCircularImage,sevenCircularImage,eightCircularImage;
    /**
     * Red markers paired with each avatar; a marker is shown when the bill in that slot has a
     * reward above zero.
     */
    private ImageView oneRedImageView,twoRedImageView,threeRedImageView,fourRedImageView,
            fiveRedImageView,sixRedImageView,sevenRedImageView,eightRedImageView;
    private ImageLoader imageLoader; //图片加载器
    /**
     * Shows total_record from the last page that returned code 0.
     */
    private TextView questionNumTextView;
    /**
     * instance is set first so that code holding only the static reference can reach this
     * activity. The first page is requested only after the views are found, because getResult
     * writes into them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_fight_bill);
        findViewsInit();
        getMoneyBillData(firstIndex,lastIndex);
        //判断拢单服务是否运行
        boolean isOpen = spForAll.getBoolean("open",true);
        // The service is started only when the "open" preference (default true) is set and no
        // running service's class name exactly equals the given string.
        if(isOpen&&!isServiceRunning("com.zendefen.doctormanager.service.DIVIDE")){
            Intent intent = new Intent(this,FightMoneyBillService.class);
            startService(intent);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(MyReplyActivity.instance != null){
            if(MyReplyActivity.instance.voiceWindow.isShowing()){
                MyReplyActivity.instance.voiceWindow.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        firstIndex =1;
        lastIndex = 8;
        setContentView(R.layout.activity_fight_bill);
        findViewsInit();
        getMoneyBillData(firstIndex,lastIndex);
        getOnlineAskNum2();
    }
    /**
     * Must run after every setContentView, because each inflation creates new views and the fields
     * would otherwise still point at the old ones. A new ImageLoader is created on each call too.
     */
    private void findViewsInit() {
        imageLoader = new ImageLoader(this);
        TextView ruleTextView = (TextView) findViewById(R.id.tv_fight_bill_rule);
        ruleTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ruleTextView.setOnClickListener(this);
        findViewById(R.id.iv_fight_bill_change_some).setOnClickListener(this);
        oneCircularImage = (CircularImage) findViewById(R.id.iv_fight_bill_one);
        oneRedImageView = (ImageView) findViewById(R.id.iv_fight_bill_one_red);
        twoCircularImage = (CircularImage) findViewById(R.id.iv_fight_bill_two);
        twoRedImageView = (ImageView) findViewById(R.id.iv_fight_bill_two_red);
        threeCircularImage = (CircularImage) findViewById(R.id.iv_fight_bill_three);
        threeRedImageView = (ImageView) findViewById(R.id.iv_fight_bill_three_red);
        fourCircularImage = (CircularImage) findViewById(R.id.iv_fight_bill_four);
        fourRedImageView = (ImageView) findViewById(R.id.iv_fight_bill_four_red);
        fiveCircularImage = (CircularImage) findViewById(R.id.iv_fight_bill_five);
        fiveRedImageView = (ImageView) findViewById(R.id.iv_fight_bill_five_red);
        sixCircularImage = (CircularImage) findViewById(R.id.iv_fight_bill_six);
        sixRedImageView = (ImageView) findViewById(R.id.iv_fight_bill_six_red);
        sevenCircularImage = (CircularImage) findViewById(R.id.iv_fight_bill_seven);
        sevenRedImageView = (ImageView) findViewById(R.id.iv_fight_bill_seven_red);
        eightCircularImage = (CircularImage) findViewById(R.id.iv_fight_bill_eight);
        eightRedImageView = (ImageView) findViewById(R.id.iv_fight_bill_eight_red);

        questionNumTextView = (TextView) findViewById(R.id.tv_fight_bill_question_num);
    }
    /**
     * The parameters are the 1-based first and last positions of the requested window, sent as
     * strings. Replies come back to getResult as type GET_MONEY_BILL.
     */
    private void getMoneyBillData(int firstIndex,int lastIndex) {
        GetMoneyBillAction action = new GetMoneyBillAction(String.valueOf(firstIndex),String.valueOf(lastIndex));
        GetMoneyBillResponse response = new GetMoneyBillResponse();
        Request request = new Request(action, response, Const.GET_MONEY_BILL);
        netManager.excute(request, this, this);
        showProgress("正在获取问题列表，请稍候！");
    }
    /**
     * Blanks all eight avatars, drops their clicks and hides all red markers before each page is
     * drawn. Without it, a shorter page would leave the previous page's avatars and questions in
     * the slots it does not use.
     */
    private void resetPic() {
        oneCircularImage.setImageResource(R.drawable.touming);
        oneCircularImage.setOnClickListener(null);
        oneRedImageView.setVisibility(View.GONE);
        twoCircularImage.setImageResource(R.drawable.touming);
        twoCircularImage.setOnClickListener(null);
        twoRedImageView.setVisibility(View.GONE);
        threeCircularImage.setImageResource(R.drawable.touming);
        threeCircularImage.setOnClickListener(null);
        threeRedImageView.setVisibility(View.GONE);
        fourCircularImage.setImageResource(R.drawable.touming);
        fourCircularImage.setOnClickListener(null);
        fourRedImageView.setVisibility(View.GONE);
        fiveCircularImage.setImageResource(R.drawable.touming);
        fiveCircularImage.setOnClickListener(null);
        fiveRedImageView.setVisibility(View.GONE);
        sixCircularImage.setImageResource(R.drawable.touming);
        sixCircularImage.setOnClickListener(null);
        sixRedImageView.setVisibility(View.GONE);
        sevenCircularImage.setImageResource(R.drawable.touming);
        sevenCircularImage.setOnClickListener(null);
        sevenRedImageView.setVisibility(View.GONE);
        eightCircularImage.setImageResource(R.drawable.touming);
        eightCircularImage.setOnClickListener(null);
        eightRedImageView.setVisibility(View.GONE);
    }
    /**
     * Replies are told apart by the type given to Request: GET_MONEY_BILL page of bills, FIGHT_BILL
     * grab result, GET_MY_CALL_APPLY call-apply count, GET_ONLINE_ASK_NUM quick-ask count.
     */
    @Override
    public void getResult(Request request) {
        super.getResult(request);
        int type = request.getType();
        switch (type){
            case Const.GET_MONEY_BILL:
                GetMoneyBillResponse response = (GetMoneyBillResponse) request.getResponse();
                // Only code 0 redraws the grid. Any other code except -4 leaves the previously
                // drawn page in place.
                if ("0".equals(response.code)){
                    resetPic();
                    getMoneyBillList = new ArrayList<GetMoneyBill>();
                    getMoneyBillList = response.getMoneyBillList;
                    // For example, with the window at 9..16, a reply of five bills is drawn in the
                    // five-slot pattern, and the next click reloads 1..8.
                    if(getMoneyBillList.size()<8){//数据不足8个，已到末尾，下次从头获取
                        isEnd = true;
                        firstIndex = 1;
                        lastIndex = 8;
                    }
                    // The total count is padded with one space on each side before it is
                    // displayed.
                    questionNumTextView.setText(" "+String.valueOf(response.total_record)+" ");
                    showPic();
                }else if("-4".equals(response.code)){
                    // The no-data text appears only for the first window. Because resetPic is not
                    // called here, an empty later window leaves the last drawn page on screen.
                    if(firstIndex==1){
                        TextView nodataTextView =  (TextView) findViewById(R.id.tv_fight_bill_no_data);
                        nodataTextView.setVisibility(View.VISIBLE);
                    }
                    // An empty window ends the list too, so the next "换一批" starts again at 1..8.
                    isEnd = true;
                    firstIndex = 1;
                    lastIndex = 8;
                }
                break;
            case Const.FIGHT_BILL:
                FightBillResponse fightResponse = (FightBillResponse) request.getResponse();
                // After a successful grab, the window is reset and the screen is rebuilt from page
                // one. The main tab switches to "TWO", and MyReplyActivity, if it exists, gets
                // isfresh set.
                if ("0".equals(fightResponse.code)){
                    //成功后，刷新数据
                    firstIndex = 1;
                    lastIndex = 8;
                    setContentView(R.layout.activity_fight_bill);
                    findViewsInit();
                    getMoneyBillData(firstIndex,lastIndex);
                    MainTabActivity.instance.init("TWO",MainTabActivity.instance.rbReply);
                    if(MyReplyActivity.instance!=null){
                        MyReplyActivity.instance.isfresh = true;
                    }
                }
                // The server's msg is shown as a toast whether or not the grab succeeded.
                showToast(fightResponse.msg);
                break;
            case Const.GET_MY_CALL_APPLY://接诊申请数量
                GetCallApplyResponse callApplyResponse = (GetCallApplyResponse) request.getResponse();
                // The count is stored on MainTabActivity.instance first, then message 1 tells
                // handler to read it back and update the badges. A non-zero code stores 0, which
                // hides the badge.
                Message msg = new Message();
                msg.what = 1;
                if ("0".equals(callApplyResponse.code)) {
                    MainTabActivity.instance.msgNum = callApplyResponse.total_record;
                }else{
                    MainTabActivity.instance.msgNum = 0;
                }
                handler.sendMessage(msg);
                break;
            case Const.GET_ONLINE_ASK_NUM://快速问诊数量
                GetOnlineAskNumResponse onlineAskNumResponse = (GetOnlineAskNumResponse) request.getResponse();
                // Same pattern as the call-apply count, using msgNum2, the size field and message
                // 2.
                Message msg2 = new Message();
                msg2.what = 2;
                if ("0".equals(onlineAskNumResponse.code)) {
                    MainTabActivity.instance.msgNum2 = onlineAskNumResponse.size;
                }else{
                    MainTabActivity.instance.msgNum2 = 0;
                }
                handler.sendMessage(msg2);
                break;
        }
    }
    /**
     * Draws one page. The list size picks a fixed slot pattern, and bill i goes to the i-th slot
     * of that pattern: eight uses slots one to eight in order; seven skips slot seven; six uses
     * one, three, four, five, six, eight; five uses two, four, five, six, eight; four uses one,
     * three, six, eight; three uses two, six, eight; two uses four, five; one uses two. An empty
     * list draws nothing, and so does a list longer than eight, which matches no branch.
     */
    private void showPic() {
        final int size = getMoneyBillList.size();
        for (int i = 0; i < size; i++) {
            // Declared final inside the loop, so each click listener keeps its own bill and opens
            // showProblemDialog for that bill.
            final GetMoneyBill getMoneyBill = getMoneyBillList.get(i);
            if(size ==8){
                //把图片显示到控件上
                imageLoader.DisplayImage("http://203.0.113.10:8088"+getMoneyBill.header_img,getPicImageView(i));
                getPicImageView(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProblemDialog(getMoneyBill);
                    }
                });
                // Only a reward above zero shows the red marker; zero or a negative reward hides
                // it.
                if(getMoneyBill.reward>0){
                    getRedImageView(i).setVisibility(View.VISIBLE);
                }else {
                    getRedImageView(i).setVisibility(View.GONE);
                }
            }else if(size ==7){
                imageLoader.DisplayImage("http://203.0.113.10:8088"+getMoneyBill.header_img,getPicImageView7(i));
                getPicImageView7(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProblemDialog(getMoneyBill);
                    }
                });
                if(getMoneyBill.reward>0){
                    getRedImageView7(i).setVisibility(View.VISIBLE);
                }else {
                    getRedImageView7(i).setVisibility(View.GONE);
                }
            }else if(size ==6){
                imageLoader.DisplayImage("http://203.0.113.10:8088"+getMoneyBill.header_img,getPicImageView6(i));
                getPicImageView6(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProblemDialog(getMoneyBill);
                    }
                });
                if(getMoneyBill.reward>0){
                    getRedImageView6(i).setVisibility(View.VISIBLE);
                }else {
                    getRedImageView6(i).setVisibility(View.GONE);
                }
            }else if(size ==5){
                imageLoader.DisplayImage("http://203.0.113.10:8088"+getMoneyBill.header_img,getPicImageView5(i));
                getPicImageView5(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProblemDialog(getMoneyBill);
                    }
                });
                if(getMoneyBill.reward>0){
                    getRedImageView5(i).setVisibility(View.VISIBLE);
                }else {
                    getRedImageView5(i).setVisibility(View.GONE);
                }
            }else if(size ==4){
                imageLoader.DisplayImage("http://203.0.113.10:8088"+getMoneyBill.header_img,getPicImageView4(i));
                getPicImageView4(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProblemDialog(getMoneyBill);
                    }
                });
                if(getMoneyBill.reward>0){
                    getRedImageView4(i).setVisibility(View.VISIBLE);
                }else {
                    getRedImageView4(i).setVisibility(View.GONE);
                }
            }else if(size ==3){
                imageLoader.DisplayImage("http://203.0.113.10:8088"+getMoneyBill.header_img,getPicImageView3(i));
                getPicImageView3(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProblemDialog(getMoneyBill);
                    }
                });
                if(getMoneyBill.reward>0){
                    getRedImageView3(i).setVisibility(View.VISIBLE);
                }else {
                    getRedImageView3(i).setVisibility(View.GONE);
                }
            }else if(size ==2){
                imageLoader.DisplayImage("http://203.0.113.10:8088"+getMoneyBill.header_img,getPicImageView2(i));
                getPicImageView2(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProblemDialog(getMoneyBill);
                    }
                });
                if(getMoneyBill.reward>0){
                    getRedImageView2(i).setVisibility(View.VISIBLE);
                }else {
                    getRedImageView2(i).setVisibility(View.GONE);
                }
            }else if(size ==1){
                imageLoader.DisplayImage("http://203.0.113.10:8088"+getMoneyBill.header_img,getPicImageView1(i));
                getPicImageView1(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProblemDialog(getMoneyBill);
                    }
                });
                if(getMoneyBill.reward>0){
                    getRedImageView1(i).setVisibility(View.VISIBLE);
                }else {
                    getRedImageView1(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Slot lookups for each page size return the view for position i, or null past the end of the
     * pattern. showPic never reaches the null case, because i stays below the size that chose the
     * lookup.
     */
    private CircularImage getPicImageView1( int i) {
        return i==0?twoCircularImage:null;
    }
    private ImageView getRedImageView1( int i) {
        return i==0?twoRedImageView:null;
    }
    private CircularImage getPicImageView2( int i) {
        return i==0?fourCircularImage:i==1?fiveCircularImage:null;
    }
    private ImageView getRedImageView2( int i) {
        return i==0?fourRedImageView:i==1?fiveRedImageView:null;
    }
    private CircularImage getPicImageView3( int i) {
        return i==0?twoCircularImage:i==1?sixCircularImage:i==2?eightCircularImage:null;
    }
    private ImageView getRedImageView3( int i) {
        return i==0?twoRedImageView:i==1?sixRedImageView:i==2?eightRedImageView:null;
    }
    private CircularImage getPicImageView4( int i) {
        return i==0?oneCircularImage:i==1?threeCircularImage:i==2?sixCircularImage:i==3?eightCircularImage:null;
    }
    private ImageView getRedImageView4( int i) {
        return i==0?oneRedImageView:i==1?threeRedImageView:i==2?sixRedImageView:i==3?eightRedImageView:null;
    }
    private CircularImage getPicImageView5( int i) {
        return i==0?twoCircularImage:i==1?fourCircularImage:i==2?fiveCircularImage:i==3?sixCircularImage:i==4?eightCircularImage:null;
    }
    private ImageView getRedImageView5( int i) {
        return i==0?twoRedImageView:i==1?fourRedImageView:i==2?fiveRedImageView:i==3?sixRedImageView:i==4?eightRedImageView:null;
    }
    private CircularImage getPicImageView6( int i) {
        return i==0?oneCircularImage:i==1?threeCircularImage:i==2?fourCircularImage
                :i==3?fiveCircularImage:i==4?sixCircularImage:i==5?eightCircularImage:null;
    }
    private ImageView getRedImageView6( int i) {
        return i==0?oneRedImageView:i==1?threeRedImageView:i==2?fourRedImageView
                :i==3?fiveRedImageView:i==4?sixRedImageView:i==5?eightRedImageView:null;
    }
    private CircularImage getPicImageView7( int i) {
        return i==0?oneCircularImage:i==1?twoCircularImage:i==2?threeCircularImage:i==3?fourCircularImage
                :i==4?fiveCircularImage:i==5?sixCircularImage:i==6?eightCircularImage:null;
    }
    private ImageView getRedImageView7( int i) {
        return i==0?oneRedImageView:i==1?twoRedImageView:i==2?threeRedImageView:i==3?fourRedImageView
                :i==4?fiveRedImageView:i==5?sixRedImageView:i==6?eightRedImageView:null;
    }
    /**
     * Eight-bill mapping: position i goes to slot i+1, so i = 6 goes to the seventh avatar. This
     * is the only mapping that uses slot seven.
     */
    private CircularImage getPicImageView( int i) {
        return i==0?oneCircularImage:i==1?twoCircularImage:i==2?threeCircularImage:i==3?fourCircularImage
                :i==4?fiveCircularImage:i==5?sixCircularImage:i==6?sevenCircularImage:i==7?eightCircularImage:null;
    }
    private ImageView getRedImageView(  int i) {
        return i==0?oneRedImageView:i==1?twoRedImageView:i==2?threeRedImageView:i==3?fourRedImageView
                :i==4?fiveRedImageView:i==5?sixRedImageView:i==6?sevenRedImageView:i==7?eightRedImageView:null;
    }
    /**
     * Sends a grab request for question qid with the stored auth_id; the id is empty if none is
     * stored. The reply arrives in getResult as type FIGHT_BILL.
     */
    public void fightMoneyBill(String qid) {
        //抢单
        String auth_id = spForAll.getString("auth_id","");//授权ID
        FightBillAction action = new FightBillAction(auth_id,qid);
        FightBillResponse response = new FightBillResponse();
        Request request = new Request(action, response, Const.FIGHT_BILL);
        netManager.excute(request, this, this);
        showProgress("正在抢单，请稍候！");

    }
    /**
     * Builds a centred dialog for one bill. The grab button dismisses it and calls fightMoneyBill
     * with the bill's id as a string; the cancel button or a touch outside only dismisses it.
     */
    private void showProblemDialog(final GetMoneyBill getMoneyBill) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_fight_problem_layout);
        //居中显示
        window.setGravity(Gravity.CENTER);
        DisplayMetrics dm = new  DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; //获取屏幕分辨率宽度
        // The dialog is the screen width minus 50 pixels wide, e.g. 1030 on a 1080-pixel-wide
        // screen, and its height wraps the content.
        window.setLayout(width-50, WindowManager.LayoutParams.WRAP_CONTENT);
        //病例头像
        final CircularImage circularImage = (CircularImage)  window.findViewById(R.id.iv_view_fight_problem_pic);
        // When header_img is empty, no image is loaded, and the avatar keeps whatever the dialog
        // layout provides.
        if(!StringUtils.isEmpty(getMoneyBill.header_img)){
            //把图片显示到控件上
            imageLoader.DisplayImage("http://203.0.113.10:8088"+getMoneyBill.header_img,circularImage);
        }
        //病例类型
        TextView typeTextView = (TextView) window.findViewById(R.id.tv_view_fight_problem_type);
        typeTextView.setText(getMoneyBill.type_name);
        //名字性别年龄地址
        TextView nameSexIconTextView = (TextView) window.findViewById(R.id.tv_view_fight_problem_name_sex_age_city);
        // Joins nickname, gender, age and area with two spaces between each. An empty nickname
        // becomes 匿名用户, and gender 1 shows 男 while any other value shows 女. For example, an empty
        // nickname with gender 2 and age 35 gives "匿名用户  女  35  " followed by the area.
        nameSexIconTextView.setText(new StringBuilder(StringUtils.isEmpty(getMoneyBill.nickname)?"匿名用户" : getMoneyBill.nickname).append("  ")
                .append(getMoneyBill.gender==1?"男":"女").append("  ").append(getMoneyBill.age).append("  ").append(getMoneyBill.area));
        //底部的money
        TextView moneyTextView = (TextView) window.findViewById(R.id.tv_view_fight_problem_money);
        // The amount line appears only for a reward above zero and is prefixed with ￥, the same
        // rule that shows the red marker in showPic.
        if(getMoneyBill.reward>0){
            moneyTextView.setVisibility(View.VISIBLE);
            moneyTextView.setText("￥"+getMoneyBill.reward);
        }else {
            moneyTextView.setVisibility(View.GONE);
        }
        //底部的时间
        TextView timeTextView = (TextView) window.findViewById(R.id.tv_view_fight_problem_time);
        timeTextView.setText(getMoneyBill.create_time);
        //问题内容
        TextView problemTextView = (TextView) window.findViewById(R.id.tv_view_fight_problem_content);
        problemTextView.setText(getMoneyBill.description);
        //底部的退出按钮
        Button inputQuit = (Button) window.findViewById(R.id.btn_view_fight_problem_cancel);
        inputQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //底部的抢单按钮
        Button fightButton = (Button) window.findViewById(R.id.btn_view_fight_problem_action);
        fightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                fightMoneyBill(String.valueOf(getMoneyBill.id));
            }
        });
    }

    /**
     * Uses the same centring and width as the question dialog, but shows only the rule layout with
     * a close button.
     */
    private void showFightRuleDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_fight_rule_layout);
        //居中显示
        window.setGravity(Gravity.CENTER);
        DisplayMetrics dm = new  DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; //获取屏幕分辨率宽度
        window.setLayout(width-50, WindowManager.LayoutParams.WRAP_CONTENT);
        //底部的退出按钮
        Button inputQuit = (Button) window.findViewById(R.id.btn_view_fight_rule_close);
        inputQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Time of the last back press that showed the toast. Starting at 0 means the first press
     * always shows the toast rather than exiting.
     */
    private long exitTime = 0;

    /**
     * Pressing back twice within 2000 ms finishes the activity. A press at time t shows the toast
     * and records t; a press at t+1500 finishes; a press at t+2500 shows the toast again and
     * restarts the wait. The back key is consumed either way, and other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            tag = true;
        } else {
            tag = super.onKeyDown(keyCode, event);
        }
        return tag;
    }
    /**
     * Handles the rule link, which opens the rule dialog, and the 换一批 button, which requests the
     * next window.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_fight_bill_rule://规则
                showFightRuleDialog();
                break;
            case R.id.iv_fight_bill_change_some://换一批
                if(isEnd){//请求的返回结果数据已经到头了
                    isEnd = false;
                    getMoneyBillData(firstIndex, lastIndex);
                }else{
                    // Moves the window forward by one page, e.g. from 1..8 to 9..16. The reply
                    // then decides whether that page is short and the list has ended.
                    firstIndex += 8;
                    lastIndex += 8;
                    getMoneyBillData(firstIndex, lastIndex);
                }
                break;
        }
    }
    /**
     * Set in onCreate to the most recently created instance, which gives other code a static route
     * to this activity.
     */
    public static FilghtBillActivity instance = null;
    /**
     * 检查服务是否启动
     */
    public boolean isServiceRunning(String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
    public void playNotificationSound() {
        NotificationManager manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posts an otherwise empty notification whose only default is sound. Because the id is
        // always 1, each call replaces the previous notification instead of adding another.
        Notification notification = new Notification();

        notification.defaults = Notification.DEFAULT_SOUND;

        manger.notify(1, notification);
    }
    /**
     * Asks for call applies 1 to 100 for this auth_id. Only total_record is used, in getResult
     * type GET_MY_CALL_APPLY.
     */
    public void getCallApply() {
        String auth_id = spForAll.getString("auth_id", "");//授权ID
        GetMyCallApplyAction action = new GetMyCallApplyAction(auth_id, "1", "100");
        GetCallApplyResponse response = new GetCallApplyResponse();
        Request request = new Request(action, response, Const.GET_MY_CALL_APPLY);
        netManager.excute(request, this, this);
    }
    /**
     * Created with the no-argument constructor while the activity is built, so its messages run on
     * the thread that built it. Message 1 copies msgNum into the main tab badge and, when
     * MineHomePageActivity exists, into that page's badge. Message 2 copies msgNum2 into the
     * second main tab badge and into MyReplyActivity's badge. A count of zero or less hides only
     * the main tab badge and sets its text to 0.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int num  = MainTabActivity.instance.msgNum;
                    if(num>0){
                        MainTabActivity.instance.numTextView.setVisibility(View.VISIBLE);
                        MainTabActivity.instance.numTextView.setText(String.valueOf(num));
                        if(MineHomePageActivity.instance != null){
                            MineHomePageActivity.instance.numTextView.setVisibility(View.VISIBLE);
                            MineHomePageActivity.instance.numTextView.setText(String.valueOf(num));

                        }
                    }else{
                        MainTabActivity.instance.numTextView.setVisibility(View.GONE);
                        MainTabActivity.instance.numTextView.setText("0");
                    }
                    break;
                case 2:
                    int num2  = MainTabActivity.instance.msgNum2;
                    if(num2>0){
                        MainTabActivity.instance.numTextView2.setVisibility(View.VISIBLE);
                        MainTabActivity.instance.numTextView2.setText(String.valueOf(num2));
                        if(MyReplyActivity.instance != null){
                            MyReplyActivity.instance.msgNumTextView.setVisibility(View.VISIBLE);
                            MyReplyActivity.instance.msgNumTextView.setText(String.valueOf(num2));//小红点数字

                        }
                    }else{
                        MainTabActivity.instance.numTextView2.setVisibility(View.GONE);
                        MainTabActivity.instance.numTextView2.setText("0");
                    }
                    break;
            }
        }
    };
}
