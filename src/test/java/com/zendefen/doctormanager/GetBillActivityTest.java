/*
 * Drives GetBillActivity against the server started by JobTestBase. It logs in, waits for the list
 * to load, and checks the reward rows and the grab button. It also covers the second radio tab
 * with this expert's questions and their answer and chat buttons, and the move to LoginActivity
 * when the server refuses the session. Every list read goes through rows and row, which unwrap the
 * HeaderViewListAdapter so positions count from the first data row. The static instance fields of
 * both bill screens are cleared before each test.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.service.FightMoneyBillService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The old version's first tab (GetBillActivity): reward questions to grab, and this expert's questions. */
@RunWith(RobolectricTestRunner.class)
public class GetBillActivityTest extends JobTestBase {

	@Before
	public void cleanScreens() {
		// The grab button of AdapterFightBill calls every screen left in these.
		GetBillActivity.instance = null;
		FightBillActivity.instance = null;
	}

	/**
	 * The adapter is looked up again on each call, so a polling lambda in waitFor sees whatever
	 * adapter the list holds at that moment, including after a reload.
	 */
	private static ListAdapter rows(GetBillActivity bill) {
		ListView list = (ListView) bill.findViewById(R.id.lv_get_bill);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(GetBillActivity bill, int position) {
		// getView is given no convertView, so each call inflates a new row that shows the
		// adapter's data at call time.
		return rows(bill).getView(position, null, (ListView) bill.findViewById(R.id.lv_get_bill));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void grabbingARewardQuestionTakesItOffTheList() {
		login(USERNAME, PASSWORD);
		GetBillActivity bill = Robolectric.buildActivity(GetBillActivity.class).setup().get();
		// Ten rows is the server's seeded reward list. waitFor also returns only once no request
		// of NetManager is still running.
		waitFor(() -> rows(bill).getCount() == 10);
		View first = row(bill, 0);
		assertEquals("小雨", text(first, R.id.tv_adapter_fight_bill_name));
		assertEquals("悬赏:20元", text(first, R.id.tv_adapter_fight_bill_money));
		assertEquals("最近总是半夜醒来，再也睡不着，怎么办？", text(first, R.id.tv_adapter_fight_bill_level));
		// Opening the screen also starts FightMoneyBillService, read here from the
		// application-wide record of started services.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FightMoneyBillService.class.getName(), service.getComponent().getClassName());

		first.findViewById(R.id.btn_adapter_fight_bill).performClick();
		// The toast and a count of 9 are awaited together, because the toast alone can show before
		// the list has reloaded without the grabbed row. After the reload, the next row moves up
		// to position 0.
		waitFor(() -> "抢单成功".equals(toast()) && rows(bill).getCount() == 9);
		assertEquals("阿强", text(row(bill, 0), R.id.tv_adapter_fight_bill_name));
	}

	@Test
	public void myQuestionsTabOpensAnswerAndChat() {
		login(USERNAME, PASSWORD);
		GetBillActivity bill = Robolectric.buildActivity(GetBillActivity.class).setup().get();
		waitFor(() -> rows(bill).getCount() == 10);
		// The second radio tab reloads the same ListView with this expert's three seeded
		// questions, and its rows use the get_bill row layout ids.
		click(bill, R.id.rb_get_bill_get);
		waitFor(() -> rows(bill).getCount() == 3);
		View first = row(bill, 0);
		assertEquals("小雨", text(first, R.id.tv_adapter_get_bill_name));
		assertEquals("悬赏:30元", text(first, R.id.tv_adapter_get_bill_money));
		assertEquals("吃了安眠药还是睡不好，想听听建议。", text(first, R.id.tv_adapter_get_bill_problem));

		first.findViewById(R.id.btn_adapter_get_bill).performClick();
		// next takes the plain record of the start. The request code is kept in the separate
		// for-result record, and the answer screen is started with code 0 and the question as a
		// serializable extra.
		next(bill);
		ShadowActivity.IntentForResult answer = shadowOf(bill).getNextStartedActivityForResult();
		assertEquals(AnswerBillActivity.class.getName(), answer.intent.getComponent().getClassName());
		assertEquals(0, answer.requestCode);
		assertEquals(15, ((GetBill) answer.intent.getSerializableExtra("bill")).id);

		first.findViewById(R.id.btn_adapter_get_bill_im).performClick();
		Intent chat = next(bill);
		assertEquals(SplashActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("user1", chat.getStringExtra("userId"));
		assertEquals("小雨", chat.getStringExtra("silkName"));
		assertEquals("/upload/user1.jpg", chat.getStringExtra("silkPic"));
		// The chat tap also appends the user's id, name and picture and the question id 15 to
		// savedSilkIMPic. The fields are separated by commas and the entry ends with @.
		assertEquals("user1,小雨,/upload/user1.jpg,15@", sp().getString("savedSilkIMPic", ""));
	}

	@Test
	public void lostSessionGoesToOldLogin() {
		// This session id is unknown to the server and no login is done. The list still fills with
		// ten rows, and the refusal comes back on the grab request.
		sp().edit().putString("auth_id", "gone").putString("expertId", "1").commit();
		GetBillActivity bill = Robolectric.buildActivity(GetBillActivity.class).setup().get();
		waitFor(() -> rows(bill).getCount() == 10);
		row(bill, 0).findViewById(R.id.btn_adapter_fight_bill).performClick();
		// The refusal both starts LoginActivity and shows a toast. next waits for the start before
		// the toast is checked.
		Intent login = next(bill);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("登录已失效，请重新登录", toast());
	}
}
