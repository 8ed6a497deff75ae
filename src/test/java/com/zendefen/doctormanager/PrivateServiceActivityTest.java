/*
 * Drives the private-adviser settings screen under Robolectric and always reaches it the way the
 * app does. The service overview is built, its private row is tapped, and the intent that tap
 * started is used to build the settings activity. Both tests log in, read the seeded state of the
 * phone, face and service switches and the price, change them, and then open a fresh screen to
 * check that the server kept the changes. The second test also covers the rules the screen
 * enforces: one of phone or face must stay on, and an empty price is refused while the screen
 * stays open.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivateServiceActivityTest extends JobTestBase {

	/** Opens the overview, taps its private row and waits for the form built from 3812 and 3817. */
	private static PrivateServiceActivity open() {
		ServiceSetActivity set = Robolectric.buildActivity(ServiceSetActivity.class).setup().get();
		click(set, R.id.llayout_service_set_private);
		// next(set) is the intent the private-row tap started, so the screen gets whatever extras
		// the overview passes to it.
		PrivateServiceActivity screen = Robolectric.buildActivity(PrivateServiceActivity.class, next(set)).setup().get();
		// The title and isShow() returning false are awaited together, so the switch and price
		// checks that follow read the loaded form.
		waitFor(() -> "私人顾问".equals(text(screen, R.id.tv_all_title)) && !screen.isShow());
		return screen;
	}

	private static CheckBox box(PrivateServiceActivity screen, int id) {
		return screen.findViewById(id);
	}

	@Test
	public void optionsSwitchAndPriceAreSaved() {
		login(USERNAME, PASSWORD);
		PrivateServiceActivity screen = open();
		// Seeded start: phone on, face off, service off and a first price of 999.0. The second
		// test relies on the same start.
		assertTrue(box(screen, R.id.cb_service_private_tel).isChecked());
		assertFalse(box(screen, R.id.cb_service_private_face).isChecked());
		assertFalse(box(screen, R.id.cb_service_private_set).isChecked());
		assertTrue(text(screen, R.id.tv_service_private_set_price_first).contains("999.0"));

		// Each tap waits for its own toast before the next tap, which keeps the server calls in
		// order.
		box(screen, R.id.cb_service_private_face).performClick();
		waitFor(() -> "设置成功".equals(toast()));
		box(screen, R.id.cb_service_private_set).performClick();
		waitFor(() -> "服务已开启".equals(toast()));
		click(screen, R.id.btn_service_private_set_price_first);
		type(screen, R.id.et_service_private_set_price, "888");
		click(screen, R.id.btn_service_private_set_submit);
		// A successful price submit finishes the screen, so isFinishing marks the end of the save
		// before the toast is checked.
		waitFor(screen::isFinishing);
		assertEquals("价格设置成功", toast());

		// A new instance reloads from the server, so these checks show that the three switch
		// changes and the price of 888 were stored, not only shown.
		PrivateServiceActivity again = open();
		assertTrue(box(again, R.id.cb_service_private_tel).isChecked());
		assertTrue(box(again, R.id.cb_service_private_face).isChecked());
		assertTrue(box(again, R.id.cb_service_private_set).isChecked());
		assertTrue(text(again, R.id.tv_service_private_set_price_first).contains("888.0"));
	}

	@Test
	public void oneOptionStaysOnAndEmptyPriceIsRefusedAndServiceCloses() {
		login(USERNAME, PASSWORD);
		PrivateServiceActivity screen = open();
		CheckBox tel = box(screen, R.id.cb_service_private_tel);
		// Phone is the only option on, so this tap is refused: the box stays checked and the toast
		// says that phone or face must stay on.
		tel.performClick();
		assertTrue(tel.isChecked());
		assertEquals("必须开启电话咨询或预约面询中的其中一个", toast());

		click(screen, R.id.btn_service_private_set_price_first);
		type(screen, R.id.et_service_private_set_price, "");
		// An empty price is refused with a toast, and unlike the successful submit in the first
		// test the screen does not finish.
		click(screen, R.id.btn_service_private_set_submit);
		assertEquals("请输入通话价格", toast());
		assertFalse(screen.isFinishing());

		// Face on, then phone off: allowed now.
		box(screen, R.id.cb_service_private_face).performClick();
		waitFor(() -> !screen.isShow());
		tel.performClick();
		assertFalse(tel.isChecked());
		waitFor(() -> !screen.isShow());
		// The service is turned on and then off again, so after the reload it must read off, with
		// face on and phone off.
		box(screen, R.id.cb_service_private_set).performClick();
		waitFor(() -> "服务已开启".equals(toast()));
		box(screen, R.id.cb_service_private_set).performClick();
		waitFor(() -> "服务已关闭".equals(toast()));

		PrivateServiceActivity again = open();
		assertFalse(box(again, R.id.cb_service_private_tel).isChecked());
		assertTrue(box(again, R.id.cb_service_private_face).isChecked());
		assertFalse(box(again, R.id.cb_service_private_set).isChecked());
	}
}
