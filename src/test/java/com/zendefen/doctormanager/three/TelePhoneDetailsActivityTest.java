/*
 * Drives the phone page of tab THREE through the shared helpers in MakeAppointmentActivityTest,
 * after a login, which each test does before openTab. pick clicks a state filter, waits until only
 * the given booking is listed, opens row 0, and checks that the click targets
 * TelePhoneDetailsActivity. details builds that screen with countdownScreen, so the @After cleanup
 * ends its countdown thread, and waits for the details reply to fill the state text. The tests
 * confirm a service, request a call back to the user, check each state's text and tip, and check
 * that a confirm the server refuses keeps the screen open.
 */
package com.zendefen.doctormanager.three;

import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.PHONE_ID;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.closingEndsTheCountdown;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.countdownScreen;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.day;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.openRow;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.openTab;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.phoneList;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.three.fragment.TelephoneFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone bookings: from a row of the phone page to its details, confirm and call back. */
@RunWith(RobolectricTestRunner.class)
public class TelePhoneDetailsActivityTest extends JobTestBase {

	/**
	 * Clears isopen on every screen that details built, so their minute-by-minute countdown
	 * threads stop before the next test starts.
	 */
	@After
	public void endCountdowns() throws ReflectiveOperationException {
		MakeAppointmentActivityTest.endCountdowns();
	}

	/**
	 * These are the state text, the action button and the tip line that the tests read.
	 */
	private static final int STATE = R.id.telephone_aetails_activity_state;
	private static final int BUTTON = R.id.telephone_aetails_activity_yes1;
	private static final int TIP = R.id.tv_tel_details_tip;

	/** Picks a filter on the phone page, checks it shows only this booking and opens it. */
	private static Intent pick(MakeAppointmentActivity make, int filter, int id) {
		click(make, filter);
		// Waiting for exactly this one booking makes sure row 0 is that booking and not a row left
		// over from the previous filter.
		shows(phoneList(), PHONE_ID, id);
		// openRow clears earlier started activities, so the returned Intent comes from this row
		// click alone.
		Intent intent = openRow(make, phoneList(), 0);
		assertEquals(TelePhoneDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static TelePhoneDetailsActivity details(Intent intent) {
		TelePhoneDetailsActivity details = countdownScreen(TelePhoneDetailsActivity.class, intent);
		// The state text stays empty until the details reply arrives, so every later assertion
		// waits on it.
		waitFor(() -> !text(details, STATE).isEmpty());
		return details;
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void confirmingTheServiceDoneCompletesTheBooking() {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openTab();
		// The filter under radio5 lists only booking 3, which is ready for its service to be
		// confirmed.
		TelePhoneDetailsActivity details = details(pick(make, R.id.make_appointment_radio5, 3));
		assertEquals("服务完成确认", text(details, STATE));
		assertEquals("服务完成确认", text(details, BUTTON));
		assertEquals("晴天", text(details, R.id.telephone_aetails_activity_name));
		// day(-2) gives the day two days ago as yyyy-MM-dd, and the screen puts two spaces before
		// the time range and one after it.
		assertEquals(day(-2) + "  09:00-10:00 ", text(details, R.id.telephone_aetails_activity_time));
		assertEquals("13700000003", text(details, R.id.telephone_aetails_activity_phone));
		assertEquals("100元", text(details, R.id.telephone_aetails_activity_money));
		assertEquals("和父母沟通困难。", text(details, R.id.telephone_aetails_activity_content));
		// Before the confirm, the phone page's first row, booking 3, holds state "3".
		assertEquals("3", TelephoneFragment.fragment.datas.get(0).state);

		click(details, BUTTON);
		waitFor(details::isFinishing);
		assertEquals("已确认服务完成", toast());
		// After the confirm, that same row reads "0" even though the page has not been refiltered.
		assertEquals("0", TelephoneFragment.fragment.datas.get(0).state);
		// The 已完成 filter now lists it with the one done before.
		click(make, R.id.make_appointment_radio6);
		// The done filter now lists booking 3 followed by booking 4.
		shows(phoneList(), PHONE_ID, 3, 4);
	}

	@Test
	public void callingBackTheUserLeavesTheServiceToConfirm() {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openTab();
		// Booking 2 is the only one under radio88, and its button requests a call back instead of
		// a confirm.
		Intent intent = pick(make, R.id.make_appointment_radio88, 2);
		TelePhoneDetailsActivity details = details(intent);
		assertEquals("拨打电话", text(details, BUTTON));

		click(details, BUTTON);
		waitFor(() -> "正在为您回拨用户电话，请注意接听".equals(toast()));
		// Requesting a call back shows a toast but does not close the screen.
		assertFalse(details.isFinishing());
		// A fresh screen on the same intent shows the booking now waiting for its service to be
		// confirmed.
		assertEquals("服务完成确认", text(details(intent), STATE));
	}

	@Test
	public void eachStateShowsItsTextTipAndCountdown() throws InterruptedException {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openTab();
		// Tomorrow 10:00: counts down to the booked time.
		TelePhoneDetailsActivity waiting = details(pick(make, R.id.make_appointment_radio4, 1));
		// Booking 1 is tomorrow at 10:00, and its screen shows a countdown to that time.
		assertEquals("等待服务开始", text(waiting, STATE));
		assertEquals(string(R.string.tel_details_tip_one), text(waiting, TIP));
		assertEquals(View.VISIBLE, waiting.findViewById(R.id.telephone_aetails_activity_imgtime).getVisibility());
		waitFor(() -> text(waiting, R.id.telephone_aetails_activity_ts).startsWith("距离预约时间还有"));
		// Tomorrow at 10:00 is less than two days away, so whether a whole day remains depends on
		// the current hour, hence the optional day.
		assertTrue(text(waiting, R.id.telephone_aetails_activity_ts),
				text(waiting, R.id.telephone_aetails_activity_ts).matches("距离预约时间还有(1天)?\\d+小时\\d+分"));
		// The list is still filtered to booking 1, so row 0 is reopened directly; the helper then
		// requires that closing the screen ends its one new countdown thread.
		closingEndsTheCountdown(TelePhoneDetailsActivity.class, openRow(make, phoneList(), 0), R.id.telephone_aetails_activity_ts);

		// The done and closed filters each leave a single booking, with its own state text and
		// tip.
		TelePhoneDetailsActivity done = details(pick(make, R.id.make_appointment_radio6, 4));
		assertEquals("交易完成", text(done, STATE));
		assertEquals(string(R.string.tel_details_tip_two), text(done, TIP));
		TelePhoneDetailsActivity closed = details(pick(make, R.id.make_appointment_radio7, 5));
		assertEquals("已关闭", text(closed, STATE));
		assertEquals(string(R.string.tel_details_tip_three), text(closed, TIP));
	}

	@Test
	public void aConfirmTheServerRefusesShowsItsMessageAndStays() {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openTab();
		Intent intent = pick(make, R.id.make_appointment_radio5, 3);
		TelePhoneDetailsActivity first = details(intent);
		// Both screens load booking 3's state before either one confirms, so the second still
		// offers a confirm that the server will refuse.
		TelePhoneDetailsActivity second = details(intent);
		click(first, BUTTON);
		waitFor(first::isFinishing);
		// The second screen still reads 服务完成确认, but the booking is already done.
		click(second, BUTTON);
		waitFor(() -> "当前状态不能确认完成".equals(toast()));
		// When the server refuses a confirm, the screen shows the server's message and stays open.
		assertFalse(second.isFinishing());
	}
}
