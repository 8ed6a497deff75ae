/*
 * Robolectric test that logs in and opens the About screen from the help screen. It checks the
 * texts shown once they load, then checks that tapping the phone row starts a call intent to the
 * shown number with its dashes removed.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends JobTestBase {

	@Test
	public void aboutShowsTheTextAndDialsThePhone() {
		login(USERNAME, PASSWORD);
		SetHelpActivity setHelp = Robolectric.buildActivity(SetHelpActivity.class).setup().get();
		click(setHelp, R.id.tv_set_help_about);
		Intent intent = next(setHelp);
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		// The texts arrive asynchronously, so the test polls for the phone number before reading
		// the rest.
		waitFor(() -> text(about, R.id.tv_about_tel).equals("400-800-1234"));
		assertEquals("      心理咨询师工作台：帮助心理咨询师管理在线咨询、电话咨询、面对面咨询和私人顾问服务。",
				text(about, R.id.tv_about_content));
		assertEquals("800012345", text(about, R.id.tv_about_qq));

		click(about, R.id.llayout_about_tel);
		Intent call = next(about);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
	}
}
