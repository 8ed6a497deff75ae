/*
 * Logs in and opens the followed-patients list, then checks a row's name and that its phone field
 * is GONE. It taps that row and expects NormalUserInfoActivity with the patient's id as a string
 * extra.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NormalSilkCenterActivityTest extends JobTestBase {

	@Test
	public void listsFollowedPatientsAndOpensTheirInfo() {
		login(USERNAME, PASSWORD);
		NormalSilkCenterActivity center = Robolectric.buildActivity(NormalSilkCenterActivity.class).setup().get();
		assertEquals("我关注的患者", text(center, R.id.tv_silk_center_title));
		ListView list = (ListView) center.findViewById(R.id.lv_silk_center);
		// The test waits for the adapter to be set because getCount and getView are read straight
		// after.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("小雨", ((TextView) row.findViewById(R.id.tv_adapter_silk_center_name)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.tv_adapter_silk_center_phone).getVisibility());

		// This list has no header, so list position 1 is adapter row 1, and its intent must carry
		// userId "1".
		list.performItemClick(row, 1, 1);
		Intent info = next(center);
		assertEquals(NormalUserInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("1", info.getStringExtra("userId"));
	}
}
