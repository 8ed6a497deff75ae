/*
 * Drives the screen listing patients who bought the expert's private service, under Robolectric
 * after a login through the shared test base. It waits until the activity has set its list
 * adapter, then checks the first row's name, phone and remaining time. It then clicks a row and an
 * avatar and inspects the intents the activity started, along with the preference string the row
 * click writes.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipSilkCenterActivityTest extends JobTestBase {

	/**
	 * Reads a TextView's text from a row view by id. A wrong id or a view that is not a TextView
	 * throws, which fails the test.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsPrivateDoctorBuyersAndOpensChatAndInfo() {
		login(USERNAME, PASSWORD);
		VipSilkCenterActivity vip = Robolectric.buildActivity(VipSilkCenterActivity.class).setup().get();
		assertEquals("购买医生服务患者", text(vip, R.id.tv_silk_center_title));
		ListView list = (ListView) vip.findViewById(R.id.lv_silk_center);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Newest purchase first, with its time left and the buyer's phone.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("阿强", text(row, R.id.tv_adapter_silk_center_name));
		assertEquals("13700000002", text(row, R.id.tv_adapter_silk_center_phone));
		String left = text(row, R.id.tv_adapter_silk_center_time);
		// The remaining time depends on the clock at run time, so the pattern accepts 24 or 25
		// days with any hours and minutes. The assertion message is the actual text.
		assertTrue(left, left.matches("还剩2[45]天\\d+小时\\d+分"));

		// A row opens the chat with the buyer's IM account, kept with name and picture for later.
		list.performItemClick(row, 0, 0);
		Intent chat = next(vip);
		assertEquals(SplashActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("user2", chat.getStringExtra("userId"));
		assertEquals("阿强", chat.getStringExtra("silkName"));
		assertEquals("/upload/user2.jpg", chat.getStringExtra("silkPic"));
		// The saved entry joins id, name, picture path and a fourth field with commas and ends
		// with @. Here the fourth field is stored as the text null.
		assertEquals("user2,阿强,/upload/user2.jpg,null@", sp().getString("savedSilkIMPic", ""));

		// The picture opens the buyer's info.
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_adapter_silk_center_pic).performClick();
		Intent info = next(vip);
		assertEquals(NormalUserInfoActivity.class.getName(), info.getComponent().getClassName());
		// The second row's picture click carries the plain user id 1 rather than an IM account
		// name.
		assertEquals("1", info.getStringExtra("userId"));
	}
}
