/*
 * Opens the money details screen without logging in. It checks that the list uses
 * AdapterMoneyDetails with no rows and that no POST line reached the server log.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zendefen.doctormanager.adapter.AdapterMoneyDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyDetailsActivityTest extends JobTestBase {

	/** The screen gives its list no data and sends no request: it opens on its layout only. */
	@Test
	public void opensOnItsEmptyList() {
		MoneyDetailsActivity details = Robolectric.buildActivity(MoneyDetailsActivity.class).setup().get();
		ListView list = (ListView) details.findViewById(R.id.lv_money_details);
		assertTrue(list.getAdapter() instanceof AdapterMoneyDetails);
		assertEquals(0, list.getAdapter().getCount());
		// Any log line containing POST fails the test, so a request sent while the screen was set
		// up would show here.
		assertTrue(server.getLog().stream().noneMatch(l -> l.contains("POST")));
	}
}
