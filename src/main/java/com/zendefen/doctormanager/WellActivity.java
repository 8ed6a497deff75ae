/*
 * Lets the expert pick big categories from the server's list, add or delete them, and add or edit
 * small entries under them, with at most five big categories. Every request goes out through
 * netManager and comes back through getResult, which switches on the request type. The category
 * list loads first, then the expert's own categories, and each successful big-category add or
 * delete reloads the latter. Each reload also pushes the joined category names to the expert's
 * profile and rebinds the views, so the list, the selection and the adapter always come from the
 * latest server data.
 */
package com.zendefen.doctormanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.AddBigWellAction;
import com.zendefen.doctormanager.action.AddSmallWellAction;
import com.zendefen.doctormanager.action.DelBigWellAction;
import com.zendefen.doctormanager.action.GetAllBigSmallWellAction;
import com.zendefen.doctormanager.action.GetExpertWellAction;
import com.zendefen.doctormanager.action.UpdateExpertInfoAction;
import com.zendefen.doctormanager.action.UpdateSmallWellAction;
import com.zendefen.doctormanager.adapter.AdapterMineWell;
import com.zendefen.doctormanager.model.Well;
import com.zendefen.doctormanager.model.WellClassic;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.AddBigWellResponse;
import com.zendefen.doctormanager.response.AddSmallWellResponse;
import com.zendefen.doctormanager.response.DelBigWellResponse;
import com.zendefen.doctormanager.response.GetAllBigSmallWellResponse;
import com.zendefen.doctormanager.response.GetExpertWellResponse;
import com.zendefen.doctormanager.response.UpdateExpertInfoResponse;
import com.zendefen.doctormanager.response.UpdateSmallWellResponse;
import com.zendefen.doctormanager.view.MyListView;
import com.zendefen.doctormanager.zero.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for editing the expert's big categories. Its views get data and listeners only after both
 * the category list (GET_EXPERT_WELL) and the expert's own categories (GET_ALL_BIG_SMALL_WELL)
 * have loaded.
 */
public class WellActivity extends BaseActivity implements View.OnClickListener {
    private TextView wellTextView;
    private MyListView myListView;
    /**
     * The expert's categories from the latest successful GET_ALL_BIG_SMALL_WELL. Its size enforces
     * the five-category cap in onClick, and its names feed updateInfo.
     */
    private List<Well> wellWithLeftRightList;
    private AdapterMineWell adapterMineWell;
    /**
     * Every category the picker offers. It is replaced on GET_EXPERT_WELL success and read by
     * findViewsInit and showFilter.
     */
    private List<WellClassic> wellClassicList;
    /**
     * Id, as a string, of the category shown in wellTextView. It is set to the first entry on each
     * reload or by a picker choice, and the add button sends it.
     */
    private String bigIdStr;
    /**
     * Reset to a new empty list on every reload. It is public, so code outside this class can
     * reach it.
     */
    public List<Well> saveList;
    /**
     * Set to the most recently created screen in onCreate, so other classes can call its public
     * request methods.
     */
    public static WellActivity instance;
    /**
     * Created while the activity is constructed, so it posts to the thread that built the
     * activity. scrollBottom uses it to defer scrolling.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays true until the first successful big-category add. From then on every reload scrolls to
     * the bottom, including reloads after a delete.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_mine_well);
        // Starts the GET_EXPERT_WELL then GET_ALL_BIG_SMALL_WELL request chain. Until the chain
        // finishes, the inflated layout has no data and no listeners.
        getExpertWell();
    }

    /**
     * Runs again on every successful GET_ALL_BIG_SMALL_WELL reload. Each run resets the selected
     * big category to the first entry and replaces saveList and the adapter. wellClassicList must
     * be non-empty, or get(0) throws.
     */
    private void findViewsInit() {
        ((TextView) findViewById(R.id.tv_all_title)).setText("擅长领域");
        ImageView back = (ImageView) findViewById(R.id.iv_all_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        wellTextView = (TextView) findViewById(R.id.tv_well_big_classic);
        wellTextView.setOnClickListener(this);
        wellTextView.setText(wellClassicList.get(0).type_name);
        bigIdStr = String.valueOf(wellClassicList.get(0).id);

        findViewById(R.id.tv_well_add).setOnClickListener(this);

        myListView = (MyListView) findViewById(R.id.mlv_mine_well);
        saveList = new ArrayList<>();
        // The adapter wraps the same list object that the cap in onClick counts.
        adapterMineWell = new AdapterMineWell(this, wellWithLeftRightList);
        myListView.setAdapter(adapterMineWell);
    }

    /**
     * 获取所有的科室
     */
    private void getExpertWell() {
        // Replaced by the server's list when GET_EXPERT_WELL succeeds. Until then the picker has
        // nothing to show.
        wellClassicList = new ArrayList<>();
        GetExpertWellAction action = new GetExpertWellAction();
        GetExpertWellResponse response = new GetExpertWellResponse();
        Request request = new Request(action, response, Const.GET_EXPERT_WELL);
        netManager.excute(request, this, this);
        showProgress("正在获取擅长的科室列表，请稍候！");
    }

    /**
     * 添加擅长的大类
     */
    private void addBigWell(String id) {
        // The id comes from bigIdStr, so the add uses the latest picker choice, or the first
        // category if nothing was picked since the last reload. On success, getResult triggers a
        // full reload.
        String auth_id = spForAll.getString("auth_id", "");
        AddBigWellAction action = new AddBigWellAction(auth_id, id);
        AddBigWellResponse response = new AddBigWellResponse();
        Request request = new Request(action, response, Const.ADD_BIG_WELL);
        netManager.excute(request, this, this);
        showProgress("正在添加擅长领域，请稍候！");
    }

    /**
     * 添加擅长的小类
     */
    public void addSmallWell(String expertMentalTypeId, String professional) {
        // Public so code holding this activity can call it. getResult shows the server's msg
        // whatever the code is and does not reload, so the list is not refreshed after this call.
        String auth_id = spForAll.getString("auth_id", "");
        AddSmallWellAction action = new AddSmallWellAction(auth_id, expertMentalTypeId, professional);
        AddSmallWellResponse response = new AddSmallWellResponse();
        Request request = new Request(action, response, Const.ADD_SMALL_WELL);
        netManager.excute(request, this, this);
        showProgress("正在添加擅长领域，请稍候！");
    }
    /**
     * 修改擅长的小类
     */
    public void updateSmallWell(String expertMentalServiceId, String professional) {
        // UPDATE_SMALL_WELL has no case in getResult, so this class neither toasts nor reloads
        // when it returns.
        String auth_id = spForAll.getString("auth_id", "");
        UpdateSmallWellAction action = new UpdateSmallWellAction(auth_id, expertMentalServiceId, professional);
        UpdateSmallWellResponse response = new UpdateSmallWellResponse();
        Request request = new Request(action, response, Const.UPDATE_SMALL_WELL);
        netManager.excute(request, this, this);
        showProgress("正在修改擅长领域，请稍候！");
    }

    /**
     * 获取所有擅长的领域的大小类一起
     */
    private void getAllBigSmallWell() {
        // Keyed by expertId rather than auth_id. Both come from the same preferences with an empty
        // default.
        String expertId = spForAll.getString("expertId", "");
        GetAllBigSmallWellAction action = new GetAllBigSmallWellAction(expertId);
        GetAllBigSmallWellResponse response = new GetAllBigSmallWellResponse();
        Request request = new Request(action, response, Const.GET_ALL_BIG_SMALL_WELL);
        netManager.excute(request, this, this);
        showProgress("正在获取我的擅长领域，请稍候！");
    }

    /**
     * 删除大类
     */
    public void delBigWell(String expertMentalTypeId) {
        // On success, getResult reloads the list. isFirst is left unchanged, so whether the reload
        // scrolls depends only on whether an add has succeeded earlier.
        String auth_id = spForAll.getString("auth_id", "");
        DelBigWellAction action = new DelBigWellAction(auth_id, expertMentalTypeId);
        DelBigWellResponse response = new DelBigWellResponse();
        Request request = new Request(action, response, Const.DEL_BIG_WELL);
        netManager.excute(request, this, this);
        showProgress("正在删除擅长领域，请稍候！");
    }

    @Override
    public void getResult(Request request) {
        // The base handling runs for every result before the type switch.
        super.getResult(request);
        int requestType = request.getType();
        switch (requestType) {
            case Const.GET_EXPERT_WELL: //获取所有的科室列表
                GetExpertWellResponse expertWellResponse = (GetExpertWellResponse) request.getResponse();
                // In each case that checks it, a code of "0" means success. Any other code shows
                // the server's msg and stops that flow.
                if ("0".equals(expertWellResponse.code)) {
                    wellClassicList = expertWellResponse.wellClassicList;
                    // The second load starts only once the category list is in place, because
                    // findViewsInit reads wellClassicList.get(0).
                    getAllBigSmallWell();
                } else {
                    showToast(expertWellResponse.msg);
                }
                break;
            case Const.GET_ALL_BIG_SMALL_WELL: //获取擅长领域的大小类
                GetAllBigSmallWellResponse allBigSmallWellResponse = (GetAllBigSmallWellResponse) request.getResponse();
                if ("0".equals(allBigSmallWellResponse.code)) {
                    if (!isFirst) {
                        // The scroll is posted, so it runs after this method returns, by which
                        // time findViewsInit has already set the new adapter.
                        scrollBottom();
                    }
                    wellWithLeftRightList = allBigSmallWellResponse.wellList;
                    // updateInfo runs before findViewsInit and sends the names from the new list.
                    // Its UPDATE_EXPERT_INFO reply has no case in this switch.
                    updateInfo();
                    findViewsInit();
                } else {
                    showToast(allBigSmallWellResponse.msg);
                }
                break;
            case Const.ADD_BIG_WELL: //添加擅长大类
                AddBigWellResponse addBigWellResponse = (AddBigWellResponse) request.getResponse();
                if ("0".equals(addBigWellResponse.code)) {
                    // Turning isFirst off here makes the reload that follows, and every later one,
                    // scroll to the bottom.
                    isFirst = false;
                    getAllBigSmallWell();
                } else {
                    showToast(addBigWellResponse.msg);
                }
                break;
            case Const.ADD_SMALL_WELL: //添加擅长小类
                AddSmallWellResponse addSmallWellResponse = (AddSmallWellResponse) request.getResponse();
                // The msg is shown whatever the code is, and no reload follows.
                showToast(addSmallWellResponse.msg);
                break;
            case Const.DEL_BIG_WELL: //删除大类
                DelBigWellResponse delBigWellResponse = (DelBigWellResponse) request.getResponse();
                if ("0".equals(delBigWellResponse.code)) {
                    getAllBigSmallWell();
                } else {
                    showToast(delBigWellResponse.msg);
                }
                break;
        }

    }
    /**
     * 更新用户信息
     */
    private void updateInfo() {
        // Joins the category names with ";" and no trailing separator. Names A, B and C give
        // "A;B;C", a single name gives just that name, and an empty list gives an empty string.
        int size = wellWithLeftRightList.size();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            stringBuffer.append(wellWithLeftRightList.get(i).mental_type_name);
            if(i!=size-1){
                stringBuffer.append(";");
            }
        }
        String auth_id = spForAll.getString("auth_id", "");
        String username = spForAll.getString("username", "");
        // Only auth_id, username and the joined names carry values, and every other argument is an
        // empty string. No progress dialog is shown for this request.
        UpdateExpertInfoAction action = new UpdateExpertInfoAction(auth_id, "", "",
                username, "", "", "", "", "", "", stringBuffer.toString(), "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        UpdateExpertInfoResponse response = new UpdateExpertInfoResponse();
        Request request = new Request(action, response, Const.UPDATE_EXPERT_INFO);
        netManager.excute(request, this, this);
    }



    private void showFilter(List<WellClassic> wellClassicList) {
        // Fills two parallel arrays, so one dialog index maps to both a name and an id. Choosing
        // item 2, for example, shows departmentArray[2] and stores idsArray[2].
        int size = wellClassicList.size();
        final String departmentArray[] = new String[size];
        final String idsArray[] = new String[size];
        for (int i = 0; i < size; i++) {
            departmentArray[i] = wellClassicList.get(i).type_name;
            idsArray[i] = String.valueOf(wellClassicList.get(i).id);
        }
        Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle("请选择擅长领域").
                setItems(departmentArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A choice only changes the selection. Nothing is sent until the add
                        // button is tapped.
                        wellTextView.setText(departmentArray[which]);
                        bigIdStr = idsArray[which];
                    }
                }).
                create();
        alertDialog.show();
    }

    private void scrollBottom() {
        mHandler.post(new Runnable() {
            public void run() {
                ((ScrollView)findViewById(R.id.sv_mine_well)).fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_back:
                finish();
                break;
            case R.id.tv_well_big_classic:
                // Listeners are set only by findViewsInit, so this runs only after wellClassicList
                // holds the server's list.
                showFilter(wellClassicList);
                break;
            case R.id.tv_well_add:
                // The count is the list size from the last reload. With 4 categories one more add
                // is sent; with 5 the limit toast is shown instead.
                if(wellWithLeftRightList.size()<5) {
                    addBigWell(bigIdStr);
                }else{
                    showToast("最多可添加五个大类");
                }
                break;
        }


    }
}
