/*
 * Tests the login screen against the test server. submit builds a fresh screen, types both fields
 * and taps login, and each test then checks where the app went, the toast and what was saved in
 * the shared preferences. An approved expert goes through Splash to the main tabs. An expert still
 * waiting for review goes to the waiting screen, and a rejected one goes to the role screen. Empty
 * fields are refused before any request is sent, and a wrong password is refused after one.
 */
package com.zendefen.doctormanager.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends JobTestBase {

	private static LoginActivity submit(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_username, username);
		type(login, R.id.et_login_password, password);
		click(login, R.id.btn_login);
		return login;
	}

	@Test
	public void approvedExpertLogsInToMainTab() {
		LoginActivity login = submit(USERNAME, PASSWORD);
		Intent splash = next(login);
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals("no", splash.getStringExtra("userId"));
		assertFalse(sp().getString("auth_id", "").isEmpty());
		assertEquals("1", sp().getString("expertId", ""));
		assertEquals(USERNAME, sp().getString("username", ""));
		// Status 1 marks approval; the next test shows 0 for waiting and 3 for rejected.
		assertEquals(1, sp().getInt("status", -1));
		assertEquals("expert1", sp().getString("im_username", ""));

		SplashActivity im = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		// Splash's result code is handed back by hand, and receiving it is what makes login open
		// the main tabs and finish.
		shadowOf(login).receiveResult(splash, shadowOf(im).getResultCode(), null);
		assertEquals(MainTabActivity.class.getName(), next(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void unapprovedExpertsGoToWaitOrProfile() {
		LoginActivity login = submit("13900139000", PASSWORD);
		assertEquals(WaitActivity.class.getName(), next(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(0, sp().getInt("status", -1));

		// The back office rejects the profile.
		server.review("13900139000", 3);
		// A new screen is built because the first one has finished.
		LoginActivity again = submit("13900139000", PASSWORD);
		assertEquals(WaitCheckActivity.class.getName(), next(again).getComponent().getClassName());
		assertEquals("审核不通过，请重新完善您的资料", toast());
		assertEquals(3, sp().getInt("status", -1));
	}

	@Test
	public void emptyFieldsAndWrongPasswordAreRefused() {
		LoginActivity login = submit("", "");
		assertEquals("请输入用户名", toast());
		type(login, R.id.et_login_username, USERNAME);
		click(login, R.id.btn_login);
		assertEquals("请输入密码", toast());
		// The empty-field checks run locally, since no login request reached the server.
		assertTrue(server.getLog().stream().noneMatch(l -> l.contains("$login")));

		type(login, R.id.et_login_password, "wrong-password");
		click(login, R.id.btn_login);
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertEquals("", sp().getString("auth_id", ""));
		// After a wrong password nothing is started and the screen stays open.
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
