package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** The old version's home (HomeTabActivity): its radio buttons switch between the four tab screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabActivityTest extends JobTestBase {

	@Before
	public void cleanScreens() {
		GetBillActivity.instance = null;
		FightBillActivity.instance = null;
	}

	/**
	 * Robolectric's TabHost only records the tabs and never launches their screens, so the screen
	 * of the shown tab is started here from that tab's own intent.
	 */
	private static Activity shownTab(HomeTabActivity home) {
		ShadowTabHost host = Shadow.extract(home.mHost);
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getCurrentTabSpec());
		Intent intent = spec.getContentAsIntent();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static int rows(Activity tab, int listId) {
		ListView list = (ListView) tab.findViewById(listId);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void radioButtonsOpenTheTabScreens() {
		login(USERNAME, PASSWORD);
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		// The first tab opens on the reward questions of the server.
		assertEquals("ONE", home.mHost.getCurrentTabTag());
		assertTrue(home.rbGetBill.isChecked());
		Activity bills = shownTab(home);
		assertTrue(bills instanceof GetBillActivity);
		waitFor(() -> rows(bills, R.id.lv_get_bill) == 10);

		click(home, R.id.rb_home_msg_manager);
		assertEquals("TWO", home.mHost.getCurrentTabTag());
		Activity messages = shownTab(home);
		assertTrue(messages instanceof MessageManagerActivity);
		waitFor(() -> rows(messages, R.id.lv_msg_manager) == 2);

		click(home, R.id.rb_home_silk_manager);
		assertEquals("THREE", home.mHost.getCurrentTabTag());
		assertTrue(shownTab(home) instanceof SilkManagerActivity);
		click(home, R.id.rb_home_mine);
		assertEquals("FOUR", home.mHost.getCurrentTabTag());
		assertTrue(shownTab(home) instanceof MineActivity);
		click(home, R.id.rb_home_get_bill);
		assertEquals("ONE", home.mHost.getCurrentTabTag());
	}
}
