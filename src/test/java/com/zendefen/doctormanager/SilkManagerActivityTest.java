/*
 * Tests the followed-patient list. With a login it shows the two seeded patients and their
 * remarks, and tapping a row opens the details screen with the patient passed as a serialized
 * SilkManager extra. Without a login, the server's lost-login message is shown and the login
 * screen opens.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.doctormanager.model.SilkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SilkManagerActivityTest extends JobTestBase {

	@Test
	public void listsFollowedPatientsAndOpensOne() {
		login(USERNAME, PASSWORD);
		SilkManagerActivity silk = Robolectric.buildActivity(SilkManagerActivity.class).setup().get();
		ListView list = (ListView) silk.findViewById(R.id.lv_silk_manager);
		// The row count is awaited before any row is read.
		waitFor(() -> rows(list) == 2);
		// Newest follow first.
		assertEquals("老王", rowText(list, 0, R.id.tv_adapter_silk_manager_name));
		// A patient with no remarks still gets the remarks prefix, followed by the text for none.
		assertEquals("备注:无", rowText(list, 0, R.id.tv_adapter_silk_manager_problem));
		assertEquals("小雨", rowText(list, 1, R.id.tv_adapter_silk_manager_name));
		assertEquals("女", rowText(list, 1, R.id.tv_adapter_silk_manager_sex));
		assertEquals("备注:需要长期跟进睡眠情况", rowText(list, 1, R.id.tv_adapter_silk_manager_problem));
		// A short page has no load-more footer.
		assertEquals(0, list.getFooterViewsCount());

		// Position 1 past the headers is the second patient, whose extra under "silk" carries the
		// id and the remarks without the prefix the row adds.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
		Intent details = next(silk);
		assertEquals(SilkDetailsActivity.class.getName(), details.getComponent().getClassName());
		SilkManager patient = (SilkManager) details.getSerializableExtra("silk");
		assertEquals(1, patient.userId);
		assertEquals("需要长期跟进睡眠情况", patient.remarks);
	}

	@Test
	public void lostLoginShowsServerMessageAndOpensLogin() {
		// No login is made here, so the list request is refused and the screen sends the user to
		// log in.
		SilkManagerActivity silk = Robolectric.buildActivity(SilkManagerActivity.class).setup().get();
		Intent login = next(silk);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("登录已失效，请重新登录", toast());
	}
}
