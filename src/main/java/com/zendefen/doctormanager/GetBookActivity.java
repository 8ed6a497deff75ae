/*
 * Shows a doctor's incoming appointment requests as one list that switches between phone bookings
 * and home-visit bookings. The radio group sets type, clears the current adapter and sends the
 * matching list request. getResult then tells the replies apart by request type 3829 or 3830 and
 * builds a fresh AdapterGetBook from the reply. Tapping a row opens GetBookDetailsActivity; phone
 * bookings pass only the id, while home visits pass every field, which the details screen relies
 * on to tell the two kinds apart. onRestart reloads the current kind so changes made on the
 * details screen show up.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zendefen.doctormanager.action.GetDoorBookListAction;
import com.zendefen.doctormanager.action.GetTelAskListAction;
import com.zendefen.doctormanager.adapter.AdapterGetBook;
import com.zendefen.doctormanager.model.TelBook;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetDoorBookListResponse;
import com.zendefen.doctormanager.response.GetTelAskListResponse;

import java.util.List;

/**
 * 接收预约页面
 *
 */
public class GetBookActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private List<TelBook> getTelBookList;
	private AdapterGetBook adapter;
	/**
	 * Current list kind. onItemClick and onRestart read it, and any value other than "tel" is
	 * handled as a home-visit list.
	 */
	private String type = "tel";// tel电话预约 door上门预约
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_book);
		findViewsInit();
		// Phone bookings load first, matching the initial value of type.
		getTelBook();
	}

	private void findViewsInit() {
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		listView = (ListView) findViewById(R.id.lv_get_book);
		listView.setOnItemClickListener(this);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_get_book);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_get_book_tel:
							// adapter is null until the first successful reply arrives; clearing
							// empties the visible rows while the new request is in flight.
							if (adapter != null) {
								adapter.clear();
							}
							type = "tel";

							getTelBook();
							break;

						case R.id.rb_get_book_door:
							if (adapter != null) {
								adapter.clear();
							}
							type = "door";

							getDoorBook();
							break;

						default:
							break;
						}

					}
				});

	}

	/**
	 * 电话预约
	 */
	private void getTelBook() {

		String auth_id = spForAll.getString("auth_id", "");
		GetTelAskListAction action = new GetTelAskListAction(auth_id, "1",
				"100");
		GetTelAskListResponse response = new GetTelAskListResponse();
		// The request type 3829 is the key getResult switches on to know which response class to
		// cast to.
		Request request = new Request(action, response, 3829);
		netManager.excute(request, this, this);
		showProgress("正在获取电话预约列表数据，请稍候！");

	}

	/**
	 * 线下预约
	 */
	private void getDoorBook() {

		String auth_id = spForAll.getString("auth_id", "");
		GetDoorBookListAction action = new GetDoorBookListAction(auth_id, "1",
				"100");
		GetDoorBookListResponse response = new GetDoorBookListResponse();
		Request request = new Request(action, response,
				3830);
		netManager.excute(request, this, this);
		showProgress("正在获取上门预约列表数据，请稍候！");

	}

	@Override
	public void getResult(Request r) {
		super.getResult(r);
		// This local type shadows the field: it is the request id, not the list kind.
		int type = r.getType();
		switch (type) {
		case 3829:
			GetTelAskListResponse response = (GetTelAskListResponse) r
					.getResponse();
			if ("0".equals(response.code)) {

				// Replies of both kinds end up in the same TelBook list field, and a new adapter
				// replaces the old one instead of updating it.
				getTelBookList = response.getTelBookList;

				adapter = new AdapterGetBook(GetBookActivity.this,
						getTelBookList, "tel");
				listView.setAdapter(adapter);

			} else if ("-3".equals(response.code)) {// 登录失效
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(GetBookActivity.this,
						LoginActivity.class));
			} else {

				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
			break;

		case 3830:
			GetDoorBookListResponse response1 = (GetDoorBookListResponse) r
					.getResponse();
			if ("0".equals(response1.code)) {

				getTelBookList = response1.getTelBookList;

				adapter = new AdapterGetBook(GetBookActivity.this,
						getTelBookList, "door");
				listView.setAdapter(adapter);

			} else if ("-3".equals(response1.code)) {// 登录失效
				Toast.makeText(this, response1.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(GetBookActivity.this,
						LoginActivity.class));
			} else {

				Toast.makeText(this, response1.msg, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		TelBook telBook = (TelBook) parent.getItemAtPosition(position);

		Intent intent = new Intent(GetBookActivity.this,
				GetBookDetailsActivity.class);
		// Phone bookings carry only the id, so the details screen fetches the rest itself. Home
		// visits pass create_time and the other fields, and create_time being present makes the
		// details screen render from extras without a request.
		if ("tel".equals(type)) {
			intent.putExtra("id", String.valueOf(telBook.id));
		} else {
			intent.putExtra("id", String.valueOf(telBook.id));
			intent.putExtra("header_img", telBook.header_img);
			intent.putExtra("nickname", telBook.nickname);
			intent.putExtra("state", telBook.state);
			intent.putExtra("amount", String.valueOf(telBook.amount));
			intent.putExtra("mobile", telBook.mobile);
			intent.putExtra("create_time", telBook.create_time);
			intent.putExtra("description", telBook.description);
			intent.putExtra("addr", telBook.addr);
			intent.putExtra("book_time", telBook.book_time);

		}
		startActivity(intent);

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reload the list that was on screen before the user left.
		if ("tel".equals(type)) {
		getTelBook();
		}else {
			getDoorBook();
		}
		
	}
	

}
