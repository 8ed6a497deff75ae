/*
 * Drives the face-to-face page of tab THREE through the shared helpers in
 * MakeAppointmentActivityTest, after a login, which each test does before openTab. openFacePage
 * switches to that page and waits for its full list. open clicks a row and checks that the click
 * targets LineDetailsActivity. details builds that screen with countdownScreen, which registers it
 * for the @After cleanup, and then waits until the details reply has filled the state text. The
 * tests then check each booking state's texts, confirm a finished visit, and check that a confirm
 * the server refuses keeps the screen open.
 */
package com.zendefen.doctormanager.three;

import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.FACE_ID;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.closingEndsTheCountdown;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.countdownScreen;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.day;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.faceList;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.openRow;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.openTab;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Face-to-face bookings: from a row of the face-to-face page to its details and the confirm. */
@RunWith(RobolectricTestRunner.class)
public class LineDetailsActivityTest extends JobTestBase {

	/**
	 * Runs after every test so that the countdown threads of screens built by details stop before
	 * the next test starts; otherwise they keep waking and updating their screens.
	 */
	@After
	public void endCountdowns() throws ReflectiveOperationException {
		MakeAppointmentActivityTest.endCountdowns();
	}

	/**
	 * These are the state text, the action button and the tip line, which every test reads through
	 * the text helper.
	 */
	private static final int STATE = R.id.line_details_activity_state;
	private static final int BUTTON = R.id.line_details_activity_yes1;
	private static final int TIP = R.id.tv_line_details_tip;

	/** The face-to-face page, with all its bookings shown. */
	private static MakeAppointmentActivity openFacePage() {
		MakeAppointmentActivity make = openTab();
		// The face-to-face tab moves the pager to item 1; openTab has already waited for each
		// page's first list.
		click(make, R.id.make_appointment_radio1);
		// Waiting for the unfiltered order 1, 2, 3, 5, 4 makes sure row indexes refer to the face
		// page's loaded data before any row is clicked.
		shows(faceList(), FACE_ID, 1, 2, 3, 5, 4);
		return make;
	}

	private static Intent open(MakeAppointmentActivity make, int row) {
		// openRow clears earlier started activities, so the returned Intent is the one this click
		// starts; row is counted without the list's headers.
		Intent intent = openRow(make, faceList(), row);
		assertEquals(LineDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static LineDetailsActivity details(Intent intent) {
		LineDetailsActivity details = countdownScreen(LineDetailsActivity.class, intent);
		// An empty state text means the details reply has not been applied yet, and every later
		// assertion depends on it.
		waitFor(() -> !text(details, STATE).isEmpty());
		return details;
	}

	private static String string(int id) {
		// The tips are compared against the app's own string resources rather than copied text.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void confirmingTheVisitDoneLeavesItToTheUser() {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openFacePage();
		// This filter leaves only booking 3, so row 0 below is booking 3.
		click(make, R.id.make_appointment_radio5);
		shows(faceList(), FACE_ID, 3);
		Intent intent = open(make, 0);
		LineDetailsActivity details = details(intent);
		assertEquals("服务完成确认", text(details, BUTTON));
		assertEquals(string(R.string.tel_details_tip_one), text(details, TIP));
		assertEquals("晴天", text(details, R.id.line_details_activity_name));
		// day(-1) is yesterday as yyyy-MM-dd, and the screen puts two spaces before the time range
		// and one after it.
		assertEquals(day(-1) + "  16:00-17:00 ", text(details, R.id.line_details_activity_time));
		assertEquals("广东省广州市天河区体育西路1号", text(details, R.id.line_details_activity_addr));
		assertEquals("13700000003", text(details, R.id.line_details_activity_phone));
		assertEquals("300元", text(details, R.id.line_details_activity_money));
		assertEquals("社交恐惧。", text(details, R.id.line_details_activity_content));

		click(details, BUTTON);
		// A successful confirm finishes the screen and shows the toast checked next.
		waitFor(details::isFinishing);
		assertEquals("已确认服务完成", toast());
		// A fresh screen on the same intent loads the state again, which shows that the server
		// moved the booking to waiting for the user.
		assertEquals("等待用户确认", text(details(intent), STATE));
	}

	@Test
	public void eachStateShowsItsTextTipAndCountdown() throws InterruptedException {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openFacePage();
		// This filter leaves bookings 1 and 2: row 1 is the accepted booking 2, and row 0 is
		// booking 1, which the expert has not yet accepted.
		click(make, R.id.make_appointment_radio4);
		shows(faceList(), FACE_ID, 1, 2);
		// In two days at 10:00: counts down to the booked time.
		LineDetailsActivity accepted = details(open(make, 1));
		assertEquals("已创建，等待预约开始", text(accepted, STATE));
		assertEquals(View.VISIBLE, accepted.findViewById(R.id.line_details_activity_imgtime).getVisibility());
		waitFor(() -> text(accepted, R.id.line_details_activity_ts).startsWith("距离预约时间还有"));
		// Two days ahead at 10:00 leaves either one or two whole days depending on the current
		// hour, so the pattern allows both.
		assertTrue(text(accepted, R.id.line_details_activity_ts),
				text(accepted, R.id.line_details_activity_ts).matches("距离预约时间还有[12]天\\d+小时\\d+分"));
		// This reopens booking 2, destroys that screen, and requires exactly one new setTime
		// thread, which must end once it is interrupted.
		closingEndsTheCountdown(LineDetailsActivity.class, open(make, 1), R.id.line_details_activity_ts);
		assertEquals("等待专家接受", text(details(open(make, 0)), STATE));

		// The done and refused filters each leave a single booking, so row 0 is that booking.
		click(make, R.id.make_appointment_radio6);
		shows(faceList(), FACE_ID, 4);
		LineDetailsActivity done = details(open(make, 0));
		assertEquals("交易完成", text(done, STATE));
		assertEquals(string(R.string.tel_details_tip_two), text(done, TIP));
		click(make, R.id.make_appointment_radio7);
		shows(faceList(), FACE_ID, 5);
		LineDetailsActivity refused = details(open(make, 0));
		assertEquals("专家已拒绝", text(refused, STATE));
		assertEquals(string(R.string.tel_details_tip_three), text(refused, TIP));
	}

	@Test
	public void aConfirmTheServerRefusesShowsItsMessageAndStays() {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openFacePage();
		Intent intent = open(make, 2);
		LineDetailsActivity first = details(intent);
		// Both screens load the same booking's state before either one confirms, so the second
		// keeps a stale confirm button.
		LineDetailsActivity second = details(intent);
		click(first, BUTTON);
		waitFor(first::isFinishing);
		// The second screen still reads 服务完成确认, but the expert has confirmed already.
		click(second, BUTTON);
		waitFor(() -> "当前状态不能确认完成".equals(toast()));
		// When the server refuses a confirm, the screen shows the server's message and stays open.
		assertFalse(second.isFinishing());
	}
}
