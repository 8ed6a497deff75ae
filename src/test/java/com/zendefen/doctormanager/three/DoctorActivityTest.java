/*
 * Covers the private-consultant client details screen, reusing helpers from
 * MakeAppointmentActivityTest to open the appointment tab, open list rows and build countdown
 * screens. Each test switches to the private-consultant page and waits until its list request
 * reaches the server. It may then apply a filter, and it checks the rows before opening one. The
 * details screen is checked for state, buyer, price, period and numbered service items, and for a
 * running order a countdown to the end. The After hook stops countdowns the helpers started.
 */
package com.zendefen.doctormanager.three;

import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.PRIVATE_ID;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.closingEndsTheCountdown;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.countdownScreen;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.day;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.openRow;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.openTab;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.privateList;
import static com.zendefen.doctormanager.three.MakeAppointmentActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Private-consultant clients: from a row of the private-consultant page to the order's details. */
@RunWith(RobolectricTestRunner.class)
public class DoctorActivityTest extends JobTestBase {

	@After
	public void endCountdowns() throws ReflectiveOperationException {
		// Delegates to the shared helper, so countdowns started here are stopped after each test
		// whether it passed or failed.
		MakeAppointmentActivityTest.endCountdowns();
	}

	private static final int CONTENT = R.id.doctor_activity_content;
	private static final int TIME_LEFT = R.id.doctor_activity_ts;

	private static DoctorActivity details(MakeAppointmentActivity make, int row) {
		Intent intent = openRow(make, privateList(), row);
		assertEquals(DoctorActivity.class.getName(), intent.getComponent().getClassName());
		// Builds the screen through the shared helper and polls until its content text is
		// non-empty, meaning the order's details have been loaded into it.
		DoctorActivity details = countdownScreen(DoctorActivity.class, intent);
		waitFor(() -> !text(details, CONTENT).isEmpty());
		return details;
	}

	/**
	 * Opens the private-consultant page and waits until the server has answered the reload it asks
	 * for, so that a reply to a later filter cannot be overtaken by it.
	 */
	private void openPrivatePage(MakeAppointmentActivity make) {
		// Counts before the click, so a reload already in the log is not mistaken for the one this
		// click causes.
		int asked = listRequests();
		click(make, R.id.make_appointment_radio2);
		waitFor(() -> listRequests() > asked);
	}

	private int listRequests() {
		int n = 0;
		for (String line : server.getLog()) {
			// Each logged call of this service method counts once, whatever filter it carried.
			if (line.contains("PrivateDoctorService$getMyUsedPrivateDoctorUserList")) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void runningClientsShowTheirNumberedItemsAndTimeLeft() throws InterruptedException {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openTab();
		openPrivatePage(make);
		shows(privateList(), PRIVATE_ID, 3, 1);

		DoctorActivity one = details(make, 1);
		assertEquals("已创建", text(one, R.id.doctor_activity_state));
		assertEquals("小雨", text(one, R.id.doctor_activity_name));
		assertEquals("13700000001", text(one, R.id.doctor_activity_phone));
		assertEquals("999", text(one, R.id.doctor_activity_money));
		// Both dates are relative to today: the order started ten days ago and ends twenty days
		// ahead, each at 10:00.
		assertEquals(day(-10) + " 10:00:00(开始)\n" + day(20) + " 10:00:00(结束)", text(one, R.id.doctor_activity_time));
		// Each item is numbered and followed by two spaces, the last item included.
		assertEquals("1.图文咨询不限次  2.每月2次电话咨询  ", text(one, CONTENT));
		assertEquals(View.VISIBLE, one.findViewById(R.id.doctor_activity_yes).getVisibility());
		// It ends in 20 days at 10:00.
		waitFor(() -> !text(one, TIME_LEFT).isEmpty());
		// Before 10:00 the end is 20 days plus some hours away, and after 10:00 it is 19 days plus
		// hours away, so both day counts are accepted.
		assertTrue(text(one, TIME_LEFT), text(one, TIME_LEFT).matches("距离服务时间结束还有(19|20)天\\d+小时\\d+分"));
		// A single item has no trailing spaces.
		assertEquals("1.图文咨询不限次", text(details(make, 0), CONTENT));
		// Opens row 1 again and hands its intent to the shared closing check for the time-left
		// view.
		closingEndsTheCountdown(DoctorActivity.class, openRow(make, privateList(), 1), TIME_LEFT);
	}

	@Test
	public void endedClientsShowTheServiceDone() {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openTab();
		openPrivatePage(make);
		// The radio9 filter leaves two rows, and row 0 is a finished order.
		click(make, R.id.make_appointment_radio9);
		shows(privateList(), PRIVATE_ID, 2);

		DoctorActivity ended = details(make, 0);
		assertEquals("完成", text(ended, R.id.doctor_activity_state));
		assertEquals(View.VISIBLE, ended.findViewById(R.id.doctor_activity_yes2).getVisibility());
		// A finished order shows yes2 instead of yes and lists all three service items.
		assertEquals(View.GONE, ended.findViewById(R.id.doctor_activity_yes).getVisibility());
		assertEquals("1.图文咨询不限次  2.每月2次电话咨询  3.每月1次面对面咨询  ", text(ended, CONTENT));
	}
}
