/*
 * Main bill screen, with two tabs sharing one list. The "fight" tab shows paid bills to claim
 * (type 3820, claimed with 3821), and the "get" tab shows bills for the stored expertId (3810).
 * The type field names the current tab and decides which adapter and request the shared paging
 * fields apply to. The radio group, onResume, onRefresh and onLoadMore all read it. onCreate only
 * starts an update check (3842), and the list is loaded in onResume. getSilkIM stores the chosen
 * bill and requests a chat account (3825); the reply saves the contact and opens the chat splash
 * screen.
 */
package com.zendefen.doctormanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.action.CheckUpdateAction;
import com.zendefen.doctormanager.action.FightBillAction;
import com.zendefen.doctormanager.action.GetBillAction;
import com.zendefen.doctormanager.action.GetMoneyBillAction;
import com.zendefen.doctormanager.action.GetSilkImAction;
import com.zendefen.doctormanager.adapter.AdapterFightBill;
import com.zendefen.doctormanager.adapter.AdapterGetBill;
import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.CheckUpdateResponse;
import com.zendefen.doctormanager.response.FightBillResponse;
import com.zendefen.doctormanager.response.GetBillResponse;
import com.zendefen.doctormanager.response.GetMoneyBillResponse;
import com.zendefen.doctormanager.response.GetSilkImResponse;
import com.zendefen.doctormanager.service.FightMoneyBillService;
import com.zendefen.doctormanager.view.DragListView;

public class GetBillActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener {
	
	private AdapterGetBill adapter;
	/**
	 * Adapter for the "fight" tab, while adapter serves the "get" tab. Only one of them is set on
	 * listView at a time.
	 */
	private AdapterFightBill adapterF;
	private DragListView listView;
	private int firstIndex = 1;
	private int lastIndex = 10;
	/**
	 * Becomes true on the first load-more and stays true. From then on, each reset adds the footer
	 * back before loading.
	 */
	private boolean isShowFoot = false;
	/**
	 * Bill passed to the latest getSilkIM call; the 3825 reply reads its nickname, picture and id.
	 */
	private GetBill getBill;
	private String silkImAccount;
	/**
	 * Points at the most recently created instance. findViewsInit sets it, and nothing in this
	 * class clears it.
	 */
	public static GetBillActivity instance = null;
	/**
	 * Current tab, "fight" or "get". It starts as "fight", which matches adapterF being set on the
	 * list first.
	 */
	private String type = "fight";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_bill);
		findViewsInit();
		getCheckUpdate();
	}
	
	/**
	 * Created on the thread that builds the activity, so message 1 runs showDialog on that
	 * thread's looper, with msg.obj as the download address.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showDialog(String.valueOf(msg.obj));
				break;
			default:
				break;
			}
		}
	};
	
	private void findViewsInit(){
		instance = this;
		listView = (DragListView) findViewById(R.id.lv_get_bill);
		adapter = new AdapterGetBill(this);
		adapterF = new AdapterFightBill(this);
		listView.setAdapter(adapterF);
		listView.setOnRefreshListener(this);
		final LinearLayout mainLinearLayout = (LinearLayout) findViewById(R.id.main);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_get_bill);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				firstIndex = 1;
				lastIndex = 10;
				switch (checkedId) {
				case R.id.rb_get_bill_fight:
					mainLinearLayout.setBackgroundResource(R.drawable.fight_bill_bg);
					type = "fight";
					if(adapterF != null){
						adapterF.clear();
					}
					listView.setAdapter(adapterF);
					getMoneyBillData(firstIndex, lastIndex);
					break;
				case R.id.rb_get_bill_get:
					mainLinearLayout.setBackgroundResource(R.color.bg);
					type = "get";
					if(adapter != null){
						adapter.clear();
					}
					listView.setAdapter(adapter);
					getBillData(firstIndex, lastIndex);
					break;

				default:
					break;
				}
			}
		});
	}
	
	private void showDialog(final String url){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("发现新版本，是否立即更新？");
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	// Hands the address to any app that can view it. The neutral button has no
		    	// listener and only closes the dialog.
		    	Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		    	startActivity(intent);
		    }
		});
		builder.setNeutralButton("以后再说", null);
		builder.show();
	}
	
	private void getCheckUpdate(){
		CheckUpdateAction action = new CheckUpdateAction();
		CheckUpdateResponse response = new CheckUpdateResponse();
		Request request = new Request(action, response, 3842);
		netManager.excute(request, this, this);
	}
	
	private void getMoneyBillData(int firstIndex, int lastIndex) {
		GetMoneyBillAction action = new GetMoneyBillAction(String.valueOf(firstIndex), String.valueOf(lastIndex));
		GetMoneyBillResponse response = new GetMoneyBillResponse();
		Request request = new Request(action, response, 3820);
		netManager.excute(request, this, this);
	}
	
	/**
	 * The 3821 reply reloads the fight list from page one unless its code is -3.
	 */
	public void fightMoneyBill(String qid){
		String auth_id = spForAll.getString("auth_id", "");
		FightBillAction action = new FightBillAction(auth_id, qid);
		FightBillResponse response = new FightBillResponse();
		Request request = new Request(action, response, 3821);
		netManager.excute(request, this, this);
	}

	private void getBillData(int firstIndex, int lastIndex){
		String expertId = spForAll.getString("expertId", "");
		// Requests the expert's bills for the given window, with fixed arguments "2" and "" and
		// ordering by create_time descending.
		GetBillAction action = new GetBillAction(expertId, "2", "", "create_time", "desc",
				String.valueOf(firstIndex), String.valueOf(lastIndex));
		GetBillResponse response = new GetBillResponse();
		Request request = new Request(action, response, 3810);
		netManager.excute(request, this, this);
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		// This local int shadows the tab field type, so the cases below switch only on the request
		// type.
		int type = request.getType();
		switch (type) {
		case 3810:
			GetBillResponse response = (GetBillResponse) request.getResponse();
			if("0".equals(response.code)){
				listView.onRefreshComplete();
				adapter.add(response.getBillList);
				// A page with fewer than ten rows is the last one, so the footer is removed to
				// stop further load-more.
				if(response.getBillList.size() < 10){
					listView.removeFooterView(listView.mFootView);
				}
			}else if("-3".equals(response.code)){
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(GetBillActivity.this, LoginActivity.class));
			}else{
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				listView.removeFooterView(listView.mFootView);
			}
			listView.onLoadMoreComplete(false);
			listView.setEmptyView(findViewById(android.R.id.empty));
			break;
			
		case 3820:
			GetMoneyBillResponse moneyBillResponse = (GetMoneyBillResponse) request.getResponse();
			if("0".equals(moneyBillResponse.code)){
				// Any non-empty page, later pages included, starts FightMoneyBillService again.
				if (moneyBillResponse.getMoneyBillList.size() > 0) {
					startService(new Intent(GetBillActivity.this, FightMoneyBillService.class));
				}
				listView.onRefreshComplete();
				adapterF.add(moneyBillResponse.getMoneyBillList);
				if(moneyBillResponse.getMoneyBillList.size() < 10){
					listView.removeFooterView(listView.mFootView);
				}
			}else if("-3".equals(moneyBillResponse.code)){
				Toast.makeText(this, moneyBillResponse.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(GetBillActivity.this, LoginActivity.class));
			}else{
				Toast.makeText(this, moneyBillResponse.msg, Toast.LENGTH_SHORT).show();
				listView.removeFooterView(listView.mFootView);
			}
			listView.onLoadMoreComplete(false);
			listView.setEmptyView(findViewById(android.R.id.empty));
			break;
			
		case 3825:
			GetSilkImResponse silkImResponse = (GetSilkImResponse) request.getResponse();
			// Here the code is compared as a number, while the other replies compare it as a
			// string.
			if(silkImResponse.code == 0){
				silkImAccount = silkImResponse.username;
				// The contact is saved before the chat screen opens, using the bill stored by
				// getSilkIM.
				saveSilkIMPic();
				Intent intent = new Intent(this, SplashActivity.class);
				intent.putExtra("userId", silkImAccount);
				intent.putExtra("silkName", getBill.nickname);
				intent.putExtra("silkPic", getBill.header_img);
				startActivity(intent);
			}else if(silkImResponse.code == -3){
				Toast.makeText(this, silkImResponse.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(GetBillActivity.this, LoginActivity.class));
			}else{
				Toast.makeText(this, silkImResponse.msg, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case 3821:
			FightBillResponse fightBillResponse = (FightBillResponse) request.getResponse();
			// Any code other than -3 shows the message and reloads the fight list, whatever the
			// claim's outcome.
			if("-3".equals(fightBillResponse.code)){
				Toast.makeText(this, fightBillResponse.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(GetBillActivity.this, LoginActivity.class));
				return;
			}else{	
				Toast.makeText(this, fightBillResponse.msg, Toast.LENGTH_SHORT).show();
				freshMoneyBillData();
			}
			break;
			
		case 3842:
			CheckUpdateResponse checkUpdateResponse = (CheckUpdateResponse) request.getResponse();
			if("0".equals(checkUpdateResponse.code)){
				String version = checkUpdateResponse.version;
				String url = checkUpdateResponse.app_url;
				String vStr = null;
				try {
					vStr = getVersionName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The versions are compared as plain strings, so any difference offers the update,
				// not only a newer server version. For example, "1.2" installed and "1.2.0" on the
				// server shows the dialog.
				if(!vStr.equals(version)){
					android.os.Message msg = new android.os.Message();
					msg.what = 1;
					msg.obj = url;
					// The dialog is posted through handler instead of being built here, and the
					// message carries the download address.
					handler.sendMessage(msg);
					
				}
			}
			break;

		default:
			break;
		}
	}
	
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// Flag 0 asks for no extra package details; only versionName from the manifest is used.
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}
	
	private void saveSilkIMPic() {
		// Reads the same "sp_for_all" file as the base class; these locals shadow its fields.
		SharedPreferences spForAll = getSharedPreferences("sp_for_all", MODE_PRIVATE);
		SharedPreferences.Editor edForAll = spForAll.edit();
		String savedGid = spForAll.getString("savedSilkIMPic", "");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(savedGid);
		// A plain substring test on the whole saved text. An account that appears anywhere inside
		// an earlier entry counts as already saved, and nothing is added.
		if (!savedGid.contains(silkImAccount)) {
			// Each entry is account, nickname, picture and bill id joined by commas and ended by
			// @, e.g. "acct,nick,pic.png,7@" is appended to the stored text.
			stringBuffer.append(silkImAccount);
			stringBuffer.append(",");
			stringBuffer.append(getBill.nickname);
			stringBuffer.append(",");
			stringBuffer.append(getBill.header_img);
			stringBuffer.append(",");
			stringBuffer.append(getBill.id);
			stringBuffer.append("@");
			// commit writes synchronously, so the entry is stored before the chat screen starts.
			edForAll.putString("savedSilkIMPic", stringBuffer.toString()).commit();
		}
	}
	
	private void freshMoneyBillData(){
		// Resets paging to 1..10 and empties the fight adapter before reloading; this runs after
		// every claim reply whose code is not -3.
		firstIndex = 1;
		lastIndex = 10;
		if (adapterF != null) {
			adapterF.clear();
		}
		if(isShowFoot){
			listView.addFooterView(listView.mFootView);
		}
		getMoneyBillData(firstIndex, lastIndex);
	}
	
	/**
	 * Keeps the bill so the 3825 reply can use it. A second call before that reply arrives
	 * replaces it.
	 */
	public void getSilkIM(GetBill getBill){
		this.getBill = getBill;
		GetSilkImAction action = new GetSilkImAction(String.valueOf(getBill.user_id));
		GetSilkImResponse response = new GetSilkImResponse();
		Request request = new Request(action, response, 3825);
		netManager.excute(request, this, this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume, including the first one after onCreate, reloads the current tab from page
		// one, so returning from another screen shows fresh data.
		firstIndex = 1;
		lastIndex = 10;
		
		if(isShowFoot){
			listView.addFooterView(listView.mFootView);
		}
		if ("fight".equals(type)) {
			if(adapterF != null){
				adapterF.clear();
			}
			getMoneyBillData(firstIndex, lastIndex);
		}else{
			if(adapter != null){
				adapter.clear();
			}
			getBillData(firstIndex, lastIndex);
		}
	}

	@Override
	public void onRefresh() {
		firstIndex = 1;
		lastIndex = 10;
		// The get-tab adapter is cleared even on the fight tab. The branch below then clears the
		// adapter of the current tab.
		if(adapter != null){
			adapter.clear();
		}
		
		if(isShowFoot){
			listView.addFooterView(listView.mFootView);
		}
		if ("fight".equals(type)) {
			if(adapterF != null){
				adapterF.clear();
			}
			getMoneyBillData(firstIndex, lastIndex);
		}else{
			if(adapter != null){
				adapter.clear();
			}
			getBillData(firstIndex, lastIndex);
		}
	}

	@Override
	public void onLoadMore() {
		// Both fields are advanced before the call on whichever tab is current. For example, from
		// 1..10 the next request is 11..20.
		isShowFoot = true;
		if ("fight".equals(type)) {
			getMoneyBillData(firstIndex+=10, lastIndex+=10);
		}else{
			getBillData(firstIndex+=10, lastIndex+=10);
		}
	}
}
