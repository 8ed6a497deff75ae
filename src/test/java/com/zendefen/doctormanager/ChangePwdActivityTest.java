/*
 * Checks the change-password screen opened from settings: a valid change lets the new password log
 * in, and each bad entry gets its own message. Each test opens the screen itself, which logs in
 * first, and fill types all three fields and submits them in one step.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest extends JobTestBase {

	/** Opens the screen from the settings screen, as the app does. */
	private ChangePwdActivity open() {
		login(USERNAME, PASSWORD);
		SetHelpActivity setHelp = Robolectric.buildActivity(SetHelpActivity.class).setup().get();
		click(setHelp, R.id.tv_set_help_change_pwd);
		Intent intent = next(setHelp);
		assertEquals(ChangePwdActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
	}

	private static void fill(ChangePwdActivity screen, String old, String pwd, String again) {
		type(screen, R.id.et_change_pwd_old, old);
		type(screen, R.id.et_change_pwd_new, pwd);
		type(screen, R.id.et_change_pwd_new_again, again);
		// The submit is part of fill, so each call checks its three values at once.
		click(screen, R.id.btn_change_pwd_submit);
	}

	@Test
	public void newPasswordThenLogsIn() {
		ChangePwdActivity screen = open();
		fill(screen, PASSWORD, "abcdefgh9", "abcdefgh9");
		waitFor(screen::isFinishing);
		assertEquals("密码修改成功", toast());

		// Clearing the stored auth_id means a non-empty value afterwards can only come from the
		// new login.
		sp().edit().putString("auth_id", "").commit();
		login(USERNAME, "abcdefgh9");
		assertFalse(sp().getString("auth_id", "").isEmpty());
	}

	@Test
	public void badEntriesAreRefused() {
		ChangePwdActivity screen = open();
		fill(screen, "", "", "");
		assertEquals("请输入原密码", toast());
		fill(screen, PASSWORD, "", "");
		assertEquals("请输入新密码", toast());
		// Seven characters are refused, so the new password needs at least eight.
		fill(screen, PASSWORD, "abc1234", "");
		assertEquals("请输入不少于8个字符长度的新密码", toast());
		fill(screen, PASSWORD, "abcdefgh9", "");
		assertEquals("请再次输入新密码", toast());
		// The repeat field gets the same length check before the two fields are compared.
		fill(screen, PASSWORD, "abcdefgh9", "abc1234");
		assertEquals("请输入不少于8个字符长度的新密码", toast());
		fill(screen, PASSWORD, "abcdefgh9", "abcdefgh8");
		assertEquals("两次输入的新密码不一致", toast());
		// None of the refused entries above sent a password-change request to the server.
		assertTrue(server.getLog().stream().noneMatch(l -> l.contains("updateExpertPwd")));

		// A wrong old password shows the server's message and keeps the screen.
		fill(screen, "wrongpass", "abcdefgh9", "abcdefgh9");
		waitFor(() -> "原密码错误".equals(toast()));
		// A server refusal keeps the screen open so the entries can be corrected.
		assertFalse(screen.isFinishing());
	}
}
