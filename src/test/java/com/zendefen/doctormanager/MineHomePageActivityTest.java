/*
 * Checks the profile home tab. It covers the figures shown for a certified and an uncertified
 * expert, the screen each menu item opens, the unread badge set on the main screen, and the share
 * flow through WXEntryActivity. Each test logs in first, then opens the tab through openTab, which
 * builds MainTabActivity before the tab because the badge check reads MainTabActivity.instance.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zendefen.doctormanager.wxapi.WXEntryActivity;
import com.zendefen.doctormanager.zero.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineHomePageActivityTest extends JobTestBase {

	/**
	 * The main screen's tab FOUR. Robolectric does not run a TabHost's embedded activities, so the
	 * tab's activity is built as the tab starts it (no extras), after MainTabActivity.
	 */
	private MineHomePageActivity openTab() {
		Robolectric.buildActivity(MainTabActivity.class).setup();
		MineHomePageActivity home = Robolectric.buildActivity(MineHomePageActivity.class).setup().get();
		// A non-empty name shows that the profile reply has been applied, so callers can assert on
		// the other fields at once.
		waitFor(() -> !text(home, R.id.tv_mine_home_page_name).isEmpty());
		return home;
	}

	@Test
	public void profileHomeShowsTheExpertAndTheBadge() {
		login(USERNAME, PASSWORD);
		MineHomePageActivity home = openTab();
		assertEquals("李明", text(home, R.id.tv_mine_home_page_name));
		assertEquals("国家二级心理咨询师", text(home, R.id.tv_mine_home_page_level));
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_mine_home_page_renzheng).getVisibility());
		assertEquals("国家二级心理咨询师", text(home, R.id.tv_mine_home_page_position));
		assertEquals("我的收益 1000.0", text(home, R.id.tv_mine_home_page_money));
		// bookings (phone + face to face), grabbed questions, followers of the seed
		assertEquals("10\n预约", text(home, R.id.tv_mine_home_page_book_num));
		assertEquals("2\n抢单", text(home, R.id.tv_mine_home_page_fight_num));
		assertEquals("4\n关注", text(home, R.id.tv_mine_home_page_care_num));
		// 3884: the unread consultations make the main screen's badge
		waitFor(() -> MainTabActivity.instance.numTextView2.getVisibility() == View.VISIBLE);
		assertEquals("2", MainTabActivity.instance.numTextView2.getText().toString());
	}

	@Test
	public void uncertifiedExpertShowsNoIcon() {
		login("13900139000", PASSWORD);
		MineHomePageActivity home = openTab();
		assertEquals("王芳", text(home, R.id.tv_mine_home_page_name));
		// Without a level, the level field is empty and the certification icon is GONE, not just
		// INVISIBLE, so it takes no room in the layout.
		assertEquals("", text(home, R.id.tv_mine_home_page_level));
		assertEquals(View.GONE, home.findViewById(R.id.iv_mine_home_page_renzheng).getVisibility());
	}

	@Test
	public void itemsOpenTheirScreens() {
		login(USERNAME, PASSWORD);
		MineHomePageActivity home = openTab();
		// items and screens are parallel arrays: a click on items[i] must start screens[i], so
		// both must keep the same order.
		int[] items = { R.id.llayout_mine_home_page_info, R.id.tv_mine_home_page_service, R.id.tv_mine_home_page_money,
				R.id.tv_mine_home_page_get, R.id.tv_mine_home_page_people, R.id.tv_mine_home_page_apply,
				R.id.tv_mine_home_page_set };
		Class<?>[] screens = { MineActivity.class, ServiceSetActivity.class, MyShouYiActivity.class,
				TiXianActivity.class, MyPeopleActivity.class, MyCallApplyActivity.class, SetHelpActivity.class };
		// The loop runs over items.length, so extra entries in screens would go unchecked and a
		// shorter screens array would throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < items.length; i++) {
			click(home, items[i]);
			assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
		}
	}

	@Test
	public void recommendGoesThroughWeChatToItsAnswer() {
		login(USERNAME, PASSWORD);
		MineHomePageActivity home = openTab();
		click(home, R.id.tv_mine_home_page_tuijian);
		Intent answer = next(home);
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// The intent the recommend item started becomes WXEntryActivity's launch intent, so that
		// screen sees exactly what the home sent.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertEquals("分享成功", toast());
		// It closes, so the user is back in the app.
		assertTrue(entry.isFinishing());
	}
}
