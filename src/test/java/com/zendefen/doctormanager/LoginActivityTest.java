/*
 * Tests the root LoginActivity directly rather than through JobTestBase.login. A valid login
 * stores the session and IM account in sp_for_all and starts SplashActivity, and the splash's
 * result then takes the login on to HomeTabActivity and finishes it. Empty fields and a wrong
 * password are refused, with nothing stored and no screen started.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.easemob.chatuidemo.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old version's login (root LoginActivity): 3809 login → 3812 expert info → 3824 IM → Splash → HomeTab. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends JobTestBase {

	@Test
	public void loginChainStoresSessionAndOpensHomeTab() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_username, USERNAME);
		type(login, R.id.et_login_password, PASSWORD);
		click(login, R.id.btn_login);
		Intent splash = next(login);
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		// The login passes "no" as userId to the splash; the call test builds SplashActivity with
		// the same extra to sign in to IM.
		assertEquals("no", splash.getStringExtra("userId"));
		// Only non-empty is checked, because the session id comes from the server's reply.
		assertFalse(sp().getString("auth_id", "").isEmpty());
		assertEquals(USERNAME, sp().getString("username", ""));
		assertEquals("1", sp().getString("expertId", ""));
		assertEquals("/upload/expert1.jpg", sp().getString("expertHeaderImg", ""));
		assertEquals("expert1", sp().getString("im_username", ""));
		assertEquals("im123456", sp().getString("im_pwd", ""));

		SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		// Robolectric does not return the splash's result by itself, so it is fed back to the
		// login with the splash's own result code.
		shadowOf(login).receiveResult(splash, shadowOf(splashActivity).getResultCode(), null);
		assertEquals(HomeTabActivity.class.getName(), next(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyFieldsAndWrongPasswordAreRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_login);
		assertEquals("请输入用户名", toast());
		type(login, R.id.et_login_username, USERNAME);
		click(login, R.id.btn_login);
		assertEquals("请输入密码", toast());
		type(login, R.id.et_login_password, "wrong");
		click(login, R.id.btn_login);
		// The wrong password needs a server round trip, hence waitFor, while the empty-field
		// toasts show at once after click.
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertEquals("", sp().getString("auth_id", ""));
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
