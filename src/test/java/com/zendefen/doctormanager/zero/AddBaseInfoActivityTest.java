/*
 * Drives the profile form that an expert fills in after the back office rejects a review, running
 * under Robolectric against the test server. open takes the seeded expert through rejection, login
 * and the role screen, so each test starts on a form set up for one role. The first test fills
 * every field through its dialog, date popup and city picker. It then checks the parameters of the
 * last updateExpertInfo request, read from the server log, and checks that a reopened form shows
 * the entries again. The second test walks the required-field prompts one at a time and shows that
 * a counsellor may leave the work details empty.
 */
package com.zendefen.doctormanager.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AddBaseInfoActivityTest extends JobTestBase {
	/** The seed's waiting expert, whose profile the back office rejects. */
	private static final String EXPERT = "13900139000";

	/** The rejected expert logs in and picks a role on the review screen. */
	private AddBaseInfoActivity open(int role) {
		// The review comes before login, so login already sees the rejected status 3 that sends
		// the expert to the role screen.
		server.review(EXPERT, 3);
		login(EXPERT, PASSWORD);
		WaitCheckActivity check = Robolectric.buildActivity(WaitCheckActivity.class).setup().get();
		// The intent started by the role screen carries the role's type and typeId, and the form
		// opened from it uses them for its labels and for the expertType it sends.
		click(check, role);
		return Robolectric.buildActivity(AddBaseInfoActivity.class, next(check)).setup().get();
	}

	/** The row of the picker's current list that shows name, once that list is there. */
	private static View row(ListView list, String name) {
		Adapter adapter = list.getAdapter();
		// A null adapter counts as having no rows, so the method returns null until the picker has
		// loaded a list, and pick keeps waiting.
		for (int k = 0; adapter != null && k < adapter.getCount(); k++) {
			// Rows are built anew by the adapter with a null convertView rather than taken from
			// the screen, so a row matches whether or not it is scrolled into view.
			View row = adapter.getView(k, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.tv_view_city_name)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	private static void pick(ListView list, String name) {
		// The picker shows each level only after the previous tap, so this wait keeps province,
		// city and district in order. row is called again for the click because the lambda's
		// result is not kept.
		waitFor(() -> row(list, name) != null);
		row(list, name).performClick();
	}

	/**
	 * Depth-first search from view for the first view of type whose text equals text; a null text
	 * matches any view of that type. A non-null text casts the view to TextView, so it suits only
	 * TextView types such as Button.
	 */
	private static <T extends View> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) {
			T found = find(((ViewGroup) view).getChildAt(k), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The parameters of the app's last request of action, as the server received them. */
	private JSONObject sent(String action) throws JSONException {
		// reduce((a, b) -> b) keeps the last matching line, so the latest request wins; get throws
		// NoSuchElementException if the action was never posted.
		String line = server.getLog().stream().filter(l -> l.startsWith("POST ExpertService$" + action + " "))
				.reduce((a, b) -> b).get();
		// The request JSON runs from the first '{' to the last " -> ", and what follows that
		// marker is left out.
		return new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf(" -> "))).getJSONObject("parameters");
	}

	@Test
	public void baseInfoGoesOnToTheDoctorsQualifications() throws JSONException {
		AddBaseInfoActivity add = open(R.id.iv_wait_check_yisheng);
		// With typeId 3 the work-place label names a hospital.
		assertEquals("医院单位", text(add, R.id.tv_add_base_info_hospital_or_work));
		// The name field is tapped to type in it (Robolectric reports the focus only when told).
		View name = add.findViewById(R.id.et_add_base_info_name);
		name.requestFocus();
		shadowOf(add).setCurrentFocus(name);
		type(add, R.id.et_add_base_info_name, "张华");

		click(add, R.id.tv_add_base_info_sex);
		// Item 0 of the sex dialog is the choice later sent as gender 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("男", text(add, R.id.tv_add_base_info_sex));

		click(add, R.id.tv_add_base_info_birth);
		PopupWindow birth = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// DatePicker months are zero-based, so (1985, 4, 20) shows as 1985-05-20.
		find(birth.getContentView(), DatePicker.class, null).updateDate(1985, 4, 20);
		// The popup's confirm button is found by its label.
		find(birth.getContentView(), Button.class, "确定").performClick();
		assertEquals("1985-05-20", text(add, R.id.tv_add_base_info_birth));

		click(add, R.id.tv_add_base_info_area);
		Intent pickArea = next(add);
		SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, pickArea).setup().get();
		ListView list = (ListView) city.findViewById(R.id.lv_select_city);
		pick(list, "广东省");
		pick(list, "广州市");
		pick(list, "天河区");
		waitFor(city::isFinishing);
		// addIdStr joins one id per level with commas.
		assertEquals("1,1,1", shadowOf(city).getResultIntent().getStringExtra("addIdStr"));
		// Robolectric does not deliver the picker's result itself, so it is handed to the form
		// together with the request intent the form started.
		shadowOf(add).receiveResult(pickArea, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("广东省广州市天河区", text(add, R.id.tv_add_base_info_area));

		type(add, R.id.et_add_base_info_addr, "体育西路2号");
		type(add, R.id.et_add_base_info_hospital, "广州市第一医院");
		type(add, R.id.et_add_base_info_zhiweicheng, "主治医师");
		type(add, R.id.et_add_base_info_tel, "020-12345678");
		click(add, R.id.btn_add_base_info);
		Intent zizhi = next(add);
		assertEquals(ZiZhiYiShengActivity.class.getName(), zizhi.getComponent().getClassName());
		// typeId passes unchanged from the role screen to the qualifications screen.
		assertEquals("3", zizhi.getStringExtra("typeId"));
		assertEquals("修改成功", toast());
		// These are the values the server actually received, not just what the form shows.
		JSONObject sent = sent("updateExpertInfo");
		assertEquals("张华", sent.getString("realName"));
		assertEquals("1", sent.getString("gender"));
		assertEquals("1985-05-20", sent.getString("birthday"));
		assertEquals("广东省广州市天河区", sent.getString("city"));
		assertEquals("3", sent.getString("expertType"));

		// Opened again, the form shows what was entered.
		AddBaseInfoActivity again = Robolectric.buildActivity(AddBaseInfoActivity.class, add.getIntent()).setup().get();
		assertEquals("张华", text(again, R.id.et_add_base_info_name));
		assertEquals("男", text(again, R.id.tv_add_base_info_sex));
		assertEquals("广东省广州市天河区", text(again, R.id.tv_add_base_info_area));
		assertEquals("主治医师", text(again, R.id.et_add_base_info_zhiweicheng));
	}

	@Test
	public void requiredFieldsAreRefused() throws JSONException {
		AddBaseInfoActivity add = open(R.id.iv_wait_check_yisheng);
		click(add, R.id.btn_add_base_info);
		// Checks run in form order and stop at the first gap, so each tap reports the next missing
		// field.
		assertEquals("请输入姓名", toast());
		type(add, R.id.et_add_base_info_name, "张华");
		// The pickers' prompts are no choice.
		click(add, R.id.btn_add_base_info);
		assertEquals("请选择性别", toast());
		click(add, R.id.tv_add_base_info_sex);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(add, R.id.btn_add_base_info);
		assertEquals("请设置出生日期", toast());
		// The birth field is typed into directly, skipping the date popup, because only its text
		// is checked.
		type(add, R.id.tv_add_base_info_birth, "1985-05-20");
		click(add, R.id.btn_add_base_info);
		assertEquals("请选择所在城市", toast());
		click(add, R.id.tv_add_base_info_area);
		// A made-up result carrying only addStr fills the area without running the city picker.
		shadowOf(add).receiveResult(next(add), Activity.RESULT_OK, new Intent().putExtra("addStr", "广东省广州市天河区"));
		click(add, R.id.btn_add_base_info);
		assertEquals("请输入详细地址", toast());
		type(add, R.id.et_add_base_info_addr, "体育西路2号");
		click(add, R.id.btn_add_base_info);
		assertEquals("请输入工作单位", toast());
		type(add, R.id.et_add_base_info_hospital, "广州市第一医院");
		click(add, R.id.btn_add_base_info);
		assertEquals("请输入职位职称", toast());
		// None of the refused submits reached the server.
		assertTrue(server.getLog().stream().noneMatch(l -> l.contains("updateExpertInfo")));

		// A counsellor's work information is optional (the rest as saved before).
		sp().edit().putString("sexStr", "女").putString("birthdayStr", "1985-05-20").putString("cityStr", "广东省广州市天河区").commit();
		// The counsellor form takes sex, birthday and city from the saved preferences, so only
		// name and address are typed, and the saved female choice is sent as gender 0.
		WaitCheckActivity check = Robolectric.buildActivity(WaitCheckActivity.class).setup().get();
		click(check, R.id.iv_wait_check_zixunshi);
		AddBaseInfoActivity counsellor = Robolectric.buildActivity(AddBaseInfoActivity.class, next(check)).setup().get();
		// With typeId 1 the work section is marked optional, so the hospital and job title fields
		// stay empty here.
		assertEquals("工作信息（选填）", text(counsellor, R.id.tv_add_base_info_add_or_not));
		type(counsellor, R.id.et_add_base_info_name, "张华");
		type(counsellor, R.id.et_add_base_info_addr, "体育西路2号");
		click(counsellor, R.id.btn_add_base_info);
		Intent zizhi = next(counsellor);
		assertEquals(ZiZhiZiXunShiActivity.class.getName(), zizhi.getComponent().getClassName());
		assertEquals("1", zizhi.getStringExtra("typeId"));
		assertEquals("0", sent("updateExpertInfo").getString("gender"));
	}
}
