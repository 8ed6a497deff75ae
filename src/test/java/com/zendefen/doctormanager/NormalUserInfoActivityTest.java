/*
 * Checks the patient info screen in two ways. Reached by tapping the first followed patient, it
 * fills each field from the reply. Opened directly with an unknown id and no login, it toasts the
 * server's message and finishes with the name left empty.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NormalUserInfoActivityTest extends JobTestBase {

	@Test
	public void showsTheTappedPatientsInfo() {
		login(USERNAME, PASSWORD);
		NormalSilkCenterActivity center = Robolectric.buildActivity(NormalSilkCenterActivity.class).setup().get();
		ListView list = (ListView) center.findViewById(R.id.lv_silk_center);
		waitFor(() -> list.getAdapter() != null);
		// Position 0 is the first followed patient. The intent it starts goes straight to the info
		// screen, so the screen gets the userId extra that the list set.
		list.performItemClick(null, 0, 0);
		NormalUserInfoActivity info = Robolectric.buildActivity(NormalUserInfoActivity.class, next(center)).setup().get();
		waitFor(() -> text(info, R.id.tv_normal_user_info_name).length() > 0);
		assertEquals("患者资料", text(info, R.id.tv_all_title));
		assertEquals("老王", text(info, R.id.tv_normal_user_info_name));
		assertEquals("4", text(info, R.id.tv_normal_user_info_num));
		assertEquals("男", text(info, R.id.tv_normal_user_info_sex));
		assertEquals("1975-01-30", text(info, R.id.tv_normal_user_info_birth));
		assertEquals("汉族", text(info, R.id.tv_normal_user_info_group));
		assertEquals("个体", text(info, R.id.tv_normal_user_info_do));
		assertEquals("已婚", text(info, R.id.tv_normal_user_info_marry));
	}

	@Test
	public void unknownPatientShowsServerMessageAndCloses() {
		Intent intent = new Intent().putExtra("userId", "99");
		NormalUserInfoActivity info = Robolectric.buildActivity(NormalUserInfoActivity.class, intent).setup().get();
		// isFinishing turning true marks that the error reply was handled, so the toast and the
		// empty name are checked after it.
		waitFor(info::isFinishing);
		assertEquals("用户不存在", toast());
		assertTrue(text(info, R.id.tv_normal_user_info_name).isEmpty());
	}
}
