/*
 * Checks the main tab screen after an approved login: which tab is current, which screen that tab
 * holds, and which icon each tab label shows. icon reads the drawable above a label, and
 * assertIcons compares all three labels at once. assertTab checks the current tag, then starts the
 * tab's screen from its recorded intent and checks that it stays open. The test switches tabs by
 * tapping both the frame layouts and the labels.
 */
package com.zendefen.doctormanager.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.MineHomePageActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.one.FilghtBillActivity;
import com.zendefen.doctormanager.three.MakeAppointmentActivity;
import com.zendefen.doctormanager.two.MyReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest extends JobTestBase {

	/** The drawable resource above a tab's label. */
	private static int icon(MainTabActivity tab, int id) {
		// getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon above
		// the text; getCreatedFromResId gives the resource it was loaded from.
		return shadowOf(((TextView) tab.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	private static void assertIcons(MainTabActivity tab, int reply, int book, int mine) {
		assertEquals(reply, icon(tab, R.id.rb_main_tab_reply));
		assertEquals(book, icon(tab, R.id.rb_main_tab_book));
		assertEquals(mine, icon(tab, R.id.rb_main_tab_mine));
	}

	/**
	 * The current tab is tag and holds screen. Robolectric's TabHost only records a tab's intent,
	 * so the screen is started from it as the tab would start it.
	 */
	private static void assertTab(MainTabActivity tab, String tag, Class<? extends Activity> screen) {
		assertEquals(tag, tab.getTabHost().getCurrentTabTag());
		ShadowTabHost host = Shadow.extract(tab.getTabHost());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getCurrentTabSpec());
		Intent content = spec.getContentAsIntent();
		assertEquals(screen.getName(), content.getComponent().getClassName());
		// A tab screen that finishes during its own setup fails here.
		assertFalse(Robolectric.buildActivity(screen, content).setup().get().isFinishing());
	}

	@Test
	public void fourTabsOpenAndSwitch() {
		login(USERNAME, PASSWORD);
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertTab(tab, "ONE", FilghtBillActivity.class);
		// None of the three labelled tabs is current on tab ONE, so all of them show their false
		// drawables.
		assertIcons(tab, R.drawable.reply_false, R.drawable.book_false, R.drawable.mine_false);

		// Both the frame around a tab and the tab's label switch tabs.
		click(tab, R.id.flayout_main_tab_reply);
		assertTab(tab, "TWO", MyReplyActivity.class);
		assertIcons(tab, R.drawable.reply_true, R.drawable.book_false, R.drawable.mine_false);

		click(tab, R.id.rb_main_tab_book);
		assertTab(tab, "THREE", MakeAppointmentActivity.class);
		assertIcons(tab, R.drawable.reply_false, R.drawable.book_true, R.drawable.mine_false);

		click(tab, R.id.flayout_main_tab_mine);
		assertTab(tab, "FOUR", MineHomePageActivity.class);
		assertIcons(tab, R.drawable.reply_false, R.drawable.book_false, R.drawable.mine_true);

		// Returning to the first tab puts every icon back to false; its screen is not started
		// again.
		click(tab, R.id.rb_main_tab_fight);
		assertEquals("ONE", tab.getTabHost().getCurrentTabTag());
		assertIcons(tab, R.drawable.reply_false, R.drawable.book_false, R.drawable.mine_false);
	}
}
