package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old list of reward questions (FightBillActivity, root): grab one from its row. */
@RunWith(RobolectricTestRunner.class)
public class FightBillActivityTest extends JobTestBase {

	@Before
	public void cleanScreens() {
		// The grab button of AdapterFightBill calls every screen left in these.
		GetBillActivity.instance = null;
		FightBillActivity.instance = null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void grabbedQuestionLeavesTheListAndCannotBeGrabbedTwice() {
		login(USERNAME, PASSWORD);
		FightBillActivity fight = Robolectric.buildActivity(FightBillActivity.class).setup().get();
		ListView list = (ListView) fight.findViewById(R.id.lv_fight_bill);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 10);
		assertEquals(View.VISIBLE, list.getVisibility());
		View first = rows.getView(0, null, list);
		assertEquals("小雨", text(first, R.id.tv_adapter_fight_bill_name));
		assertEquals("最近总是半夜醒来，再也睡不着，怎么办？", text(first, R.id.tv_adapter_fight_bill_level));

		first.findViewById(R.id.btn_adapter_fight_bill).performClick();
		waitFor(() -> "抢单成功".equals(toast()) && rows.getCount() == 9);
		assertEquals("阿强", text(rows.getView(0, null, list), R.id.tv_adapter_fight_bill_name));

		// The old row still holds the grabbed question: the server refuses it and the list reloads.
		first.findViewById(R.id.btn_adapter_fight_bill).performClick();
		waitFor(() -> "手慢了，该问题已被抢".equals(toast()) && rows.getCount() == 9);
	}
}
