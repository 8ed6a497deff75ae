/*
 * Robolectric tests for the answer form opened from a GetBill list row. openFromGetBill logs in,
 * selects the tab button, waits for three rows and clicks the first row's button. It then builds
 * the form from the intent GetBill started, with GetBill paused and stopped. One test submits an
 * answer and feeds the OK result back into GetBill; the other submits nothing and expects a
 * refusal.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The old answer form (AnswerBillActivity), opened from a row of GetBill's "my questions" tab. */
@RunWith(RobolectricTestRunner.class)
public class AnswerBillActivityTest extends JobTestBase {

	@Before
	public void cleanScreens() {
		// Both screens keep a static instance; clearing them keeps one test's activities from
		// leaking into the next.
		GetBillActivity.instance = null;
		FightBillActivity.instance = null;
	}

	private ActivityController<GetBillActivity> caller;
	private Intent intent;

	private int callerRows() {
		ListView list = (ListView) caller.get().findViewById(R.id.lv_get_bill);
		// The ListView's adapter wraps the real one to add headers or footers, so rows are counted
		// on the wrapped adapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Opens the answer form the way GetBill's first "my questions" row does; GetBill goes to the background. */
	private AnswerBillActivity openFromGetBill() {
		login(USERNAME, PASSWORD);
		caller = Robolectric.buildActivity(GetBillActivity.class).setup();
		GetBillActivity bill = caller.get();
		ListView list = (ListView) bill.findViewById(R.id.lv_get_bill);
		click(bill, R.id.rb_get_bill_get);
		waitFor(() -> callerRows() == 3);
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
				.findViewById(R.id.btn_adapter_get_bill).performClick();
		intent = shadowOf(bill).getNextStartedActivityForResult().intent;
		// Pausing and stopping GetBill puts it in the background behind the form, as on a device.
		caller.pause().stop();
		return Robolectric.buildActivity(AnswerBillActivity.class, intent).setup().get();
	}

	@Test
	public void answerIsSentAndReturnsOk() {
		AnswerBillActivity answer = openFromGetBill();
		assertEquals("小雨", text(answer, R.id.tv_answer_bill_name));
		assertEquals("悬赏:30元", text(answer, R.id.tv_answer_bill_money));
		assertEquals("吃了安眠药还是睡不好，想听听建议。", text(answer, R.id.tv_answer_bill_problem));

		type(answer, R.id.et_answer_bill, "睡前一小时不看手机，固定起床时间。");
		click(answer, R.id.btn_answer_bill);
		waitFor(answer::isFinishing);
		assertEquals("提交成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());

		// Back on GetBill (the result comes before onResume): its list reloads, each question once.
		caller.restart();
		// Calling restart, then delivering the result, then calling resume follows the order in
		// which an activity gets a result before it resumes.
		shadowOf(caller.get()).receiveResult(intent, shadowOf(answer).getResultCode(), null);
		caller.resume();
		waitFor(() -> callerRows() >= 3);
		// Once the count reaches 3, the test waits another second and then checks it is still
		// exactly 3, which catches a reload that adds the rows twice.
		long settle = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > settle);
		assertEquals(3, callerRows());
	}

	@Test
	public void emptyAnswerIsRefused() {
		AnswerBillActivity answer = openFromGetBill();
		click(answer, R.id.btn_answer_bill);
		assertEquals("请输入内容", toast());
		assertFalse(answer.isFinishing());
	}
}
