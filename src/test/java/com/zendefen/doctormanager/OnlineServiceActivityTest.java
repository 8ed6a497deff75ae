/*
 * Tests the online consultation settings form: changing the price, adding a do-not-disturb row,
 * choosing free, and switching the service off and on. open() goes through ServiceSetActivity and
 * builds the form from the intent it started. It then idles the main looper so the rest-time rows
 * exist as child views for getChildAt. After each save the tests reopen the form to read back what
 * the server stored, so they rely on the server keeping state within a test.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnlineServiceActivityTest extends JobTestBase {

	/** Opens the overview, taps its online row and waits for the form built from 3812. */
	private static OnlineServiceActivity open() {
		ServiceSetActivity set = Robolectric.buildActivity(ServiceSetActivity.class).setup().get();
		click(set, R.id.llayout_service_set_online);
		OnlineServiceActivity online = Robolectric.buildActivity(OnlineServiceActivity.class, next(set)).setup().get();
		waitFor(() -> "在线咨询".equals(text(online, R.id.tv_all_title)));
		// Idling the main looper for 100 ms lets posted layout work run, so getChildAt in pick and
		// row finds the rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return online;
	}

	/** Taps one field of a do-not-disturb row and picks item which of its hour or minute list. */
	private static void pick(ListView times, int row, int field, int which) {
		times.getChildAt(row).findViewById(field).performClick();
		// which is the item's position in that field's choice list. The dialog clicked is the
		// latest one shown, which the tap just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	private static String row(ListView times, int row) {
		View v = times.getChildAt(row);
		// Joins the four fields as start hour:minute-end hour:minute, e.g. 12:00-14:00 for the
		// first stored row.
		return ((TextView) v.findViewById(R.id.tv_adapter_times_start_hour)).getText() + ":"
				+ ((TextView) v.findViewById(R.id.tv_adapter_times_start_minute)).getText() + "-"
				+ ((TextView) v.findViewById(R.id.tv_adapter_times_end_hour)).getText() + ":"
				+ ((TextView) v.findViewById(R.id.tv_adapter_times_end_minute)).getText();
	}

	@Test
	public void paidPriceAndAddedRestTimeAreSaved() {
		login(USERNAME, PASSWORD);
		OnlineServiceActivity online = open();
		assertTrue(text(online, R.id.tv_service_online_set_price_first).contains("30.0"));
		ListView times = online.findViewById(R.id.mlv_service_online_set_times);
		assertEquals("12:00-14:00", row(times, 0));
		assertEquals("22:00-23:59", row(times, 1));

		click(online, R.id.btn_service_online_set_price_first);
		type(online, R.id.et_service_online_set_price, "45");
		click(online, R.id.tv_service_online_set_tims);
		// Adding a time appends a third row, index 2, and the looper is idled again so that row
		// exists as a child before the picks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pick(times, 2, R.id.tv_adapter_times_start_hour, 6);
		pick(times, 2, R.id.tv_adapter_times_start_minute, 30);
		pick(times, 2, R.id.tv_adapter_times_end_hour, 7);
		pick(times, 2, R.id.tv_adapter_times_end_minute, 5);
		// Picking items 6, 30, 7 and 5 gives 06:30-07:05, so in these lists the item index equals
		// the hour or minute value, shown zero-padded to two digits.
		assertEquals("06:30-07:05", row(times, 2));
		click(online, R.id.btn_service_online_set_submit);
		// Saving finishes the form. The reopened form must show price 45.0 and three rows, with
		// the added one last.
		waitFor(online::isFinishing);
		assertEquals("设置成功", toast());

		OnlineServiceActivity again = open();
		assertTrue(text(again, R.id.tv_service_online_set_price_first).contains("45.0"));
		ListView times2 = again.findViewById(R.id.mlv_service_online_set_times);
		assertEquals(3, times2.getAdapter().getCount());
		assertEquals("06:30-07:05", row(times2, 2));
	}

	@Test
	public void emptyPriceIsRefusedAndFreeSavesWithoutAnUnfinishedRestTime() {
		login(USERNAME, PASSWORD);
		OnlineServiceActivity online = open();
		click(online, R.id.btn_service_online_set_price_first);
		type(online, R.id.et_service_online_set_price, "");
		// An empty price blocks submission: the toast asks for a price and the form stays open.
		click(online, R.id.btn_service_online_set_submit);
		assertEquals("请输入单价", toast());
		assertFalse(online.isFinishing());

		// Free sends price 0; a row left blank keeps the rest times from being sent.
		online.findViewById(R.id.rb_service_online_set_free).performClick();
		// Choosing free writes 0 into the price field and hides the price block.
		assertEquals("0", text(online, R.id.et_service_online_set_price));
		assertEquals(View.GONE, online.findViewById(R.id.llayout_service_online_set_price).getVisibility());
		// Adds a rest row and leaves its fields unpicked.
		click(online, R.id.tv_service_online_set_tims);
		// The log size before submitting. Exactly one new line afterwards means a single request
		// went out, and the reopened form still has two rows, so the blank row was not saved.
		int sent = server.getLog().size();
		click(online, R.id.btn_service_online_set_submit);
		waitFor(online::isFinishing);
		assertEquals("价格设置成功", toast());
		assertEquals(sent + 1, server.getLog().size());

		OnlineServiceActivity again = open();
		assertTrue(((RadioButton) again.findViewById(R.id.rb_service_online_set_free)).isChecked());
		ListView times = again.findViewById(R.id.mlv_service_online_set_times);
		assertEquals(2, times.getAdapter().getCount());
	}

	@Test
	public void switchClosesAndOpensTheService() {
		login(USERNAME, PASSWORD);
		OnlineServiceActivity online = open();
		CheckBox open = online.findViewById(R.id.cb_service_online_set);
		assertTrue(open.isChecked());
		// The switch acts on its own click, without the submit button, and its toast confirms the
		// change. Each state is then checked by reopening the form.
		open.performClick();
		waitFor(() -> "服务已关闭".equals(toast()));

		OnlineServiceActivity closed = open();
		CheckBox open2 = closed.findViewById(R.id.cb_service_online_set);
		assertFalse(open2.isChecked());
		open2.performClick();
		waitFor(() -> "服务已开启".equals(toast()));
		// open() is called a third time only to read the switch's stored state.
		assertTrue(((CheckBox) open().findViewById(R.id.cb_service_online_set)).isChecked());
	}
}
