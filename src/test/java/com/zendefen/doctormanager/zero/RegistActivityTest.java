/*
 * Tests registration opened from the login screen. The phone number asks the server for an SMS
 * code, after which the button counts down from 60 seconds. The code, a password typed twice and
 * the ticked agreement then create an account that must still complete its profile. smsCode reads
 * the code from the test server's log. The screen under test is kept in regist so that
 * endCountdown can stop its timer after each test, and getCode taps the code button and waits for
 * the countdown to begin.
 */
package com.zendefen.doctormanager.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest extends JobTestBase {
	/** A phone number the seed does not know. */
	private static final String PHONE = "13512345678";

	/** The screen of the test, whose SMS countdown ends with it. */
	private RegistActivity regist;

	/**
	 * Ends the screen's 60 s countdown, whose timer would otherwise go on updating the button while
	 * later tests start.
	 */
	@After
	public void endCountdown() throws Exception {
		// A test that fails before opening the screen leaves regist null, and there is then no
		// timer to stop.
		if (regist == null) {
			return;
		}
		// Setting the private sec field to 0 lets the countdown end at its next tick, and the wait
		// for the enabled button confirms that it stopped.
		Field sec = RegistActivity.class.getDeclaredField("sec");
		sec.setAccessible(true);
		sec.setInt(regist, 0);
		waitFor(() -> regist.findViewById(R.id.btn_regist_get_code).isEnabled());
	}

	/** Reached from the login screen's register link. */
	private RegistActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_login_regist);
		Intent intent = next(login);
		assertEquals(RegistActivity.class.getName(), intent.getComponent().getClassName());
		// The screen is kept in the field so endCountdown can reach it.
		regist = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
		return regist;
	}

	/** The code the server sent by SMS to phone. */
	private String smsCode(String phone) {
		String prefix = "SMS code for " + phone + ": ";
		waitFor(() -> server.getLog().stream().anyMatch(l -> l.startsWith(prefix)));
		List<String> log = server.getLog();
		// The loop keeps the last match, so a later code replaces an earlier one; the wait above
		// ensures at least one match exists.
		String code = "";
		for (String line : log) {
			if (line.startsWith(prefix)) {
				code = line.substring(prefix.length());
			}
		}
		return code;
	}

	private static void getCode(RegistActivity regist) {
		click(regist, R.id.btn_regist_get_code);
		// The code request goes to the server, so the label is polled; the button stays disabled
		// while the countdown runs.
		waitFor(() -> "60秒后重新获取".equals(text(regist, R.id.btn_regist_get_code)));
		assertFalse(regist.findViewById(R.id.btn_regist_get_code).isEnabled());
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		RegistActivity regist = open();
		click(regist, R.id.tv_regist_rule);
		Intent rule = next(regist);
		RegistInfoActivity info = Robolectric.buildActivity(RegistInfoActivity.class, rule).setup().get();
		assertEquals("注册协议", text(info, R.id.tv_all_title));

		type(regist, R.id.et_regist_username, PHONE);
		getCode(regist);
		// The countdown runs once a second.
		waitFor(() -> text(regist, R.id.btn_regist_get_code).matches("5\\d秒后重新获取"));
		type(regist, R.id.et_regist_code, smsCode(PHONE));
		type(regist, R.id.et_regist_pwd, "abc12345");
		type(regist, R.id.et_regist_pwd_again, "abc12345");
		click(regist, R.id.btn_regist);
		assertEquals(WaitCheckActivity.class.getName(), next(regist).getComponent().getClassName());
		assertFalse(sp().getString("auth_id", "").isEmpty());
		assertEquals(PHONE, sp().getString("username", ""));
		// A new account is stored with status 2, and logging in then sends it to the role screen
		// for its profile.
		assertEquals(2, sp().getInt("status", -1));

		// The new account logs in and is asked for its profile.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_username, PHONE);
		type(login, R.id.et_login_password, "abc12345");
		click(login, R.id.btn_login);
		assertEquals(WaitCheckActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals("请完善您的资料", toast());
	}

	@Test
	public void badPhoneCodeOrPasswordsAreRefused() {
		RegistActivity regist = open();
		click(regist, R.id.btn_regist_get_code);
		assertEquals("请输入手机号码", toast());
		type(regist, R.id.et_regist_username, "1351234");
		click(regist, R.id.btn_regist_get_code);
		assertEquals("请输入有效的手机号码", toast());
		type(regist, R.id.et_regist_username, USERNAME);
		click(regist, R.id.btn_regist_get_code);
		// An already registered number is refused before any code is created.
		waitFor(() -> "该手机已被注册".equals(toast()));
		assertTrue(server.getLog().stream().noneMatch(l -> l.contains("createCode")));

		// Unticking the agreement disables the register button.
		regist.findViewById(R.id.cb_regist_read).performClick();
		assertFalse(regist.findViewById(R.id.btn_regist).isEnabled());
		regist.findViewById(R.id.cb_regist_read).performClick();
		assertTrue(regist.findViewById(R.id.btn_regist).isEnabled());

		click(regist, R.id.btn_regist);
		assertEquals("请输入验证码", toast());
		type(regist, R.id.et_regist_code, "123456");
		click(regist, R.id.btn_regist);
		// A code typed without first requesting one is refused locally, since no uuid from a code
		// request is held.
		assertEquals("未获取到uuid，请重新获取验证码", toast());

		type(regist, R.id.et_regist_username, PHONE);
		getCode(regist);
		String code = smsCode(PHONE);
		// The sixth digit is shifted by one modulo 10, giving a wrong code of the same length.
		String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
		type(regist, R.id.et_regist_code, wrong);
		click(regist, R.id.btn_regist);
		waitFor(() -> "验证码错误".equals(toast()));

		type(regist, R.id.et_regist_code, code);
		type(regist, R.id.et_regist_pwd, "abc12345");
		type(regist, R.id.et_regist_pwd_again, "abc54321");
		click(regist, R.id.btn_regist);
		waitFor(() -> "两次输入的密码不一致".equals(toast()));
		// Neither the wrong code nor the mismatched passwords led to a register request.
		assertTrue(server.getLog().stream().noneMatch(l -> l.contains("$register")));
	}
}
