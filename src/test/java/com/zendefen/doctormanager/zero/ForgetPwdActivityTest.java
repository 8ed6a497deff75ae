/*
 * Tests the three-step password reset opened from the login screen, where one input and one button
 * serve each step in turn. The username asks the server for an SMS code, the code is then checked,
 * and finally the new password is set. The button label shows which step is current, so submitStep
 * waits for it to change before the next step begins. smsCode reads the code from the test
 * server's log. One test resets the password and logs in with the new one; the other shows each
 * step refusing empty or wrong input without any reset request being sent.
 */
package com.zendefen.doctormanager.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest extends JobTestBase {

	/** Reached from the login screen's forgot-password link. */
	private static ForgetPwdActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_login_forget);
		Intent intent = next(login);
		assertEquals(ForgetPwdActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
	}

	private String smsCode(String phone) {
		String prefix = "SMS code for " + phone + ": ";
		// Waits until a code is logged, then takes the last such line, so a resent code wins over
		// earlier ones.
		waitFor(() -> server.getLog().stream().anyMatch(l -> l.startsWith(prefix)));
		return server.getLog().stream().filter(l -> l.startsWith(prefix)).reduce((a, b) -> b).get()
				.substring(prefix.length());
	}

	private static void submitStep(ForgetPwdActivity forget, String input, String nextButton) {
		type(forget, R.id.et_forget_pwd_input, input);
		click(forget, R.id.btn_forget_pwd_submit);
		// The step changes only after the server answers, so the label is polled rather than read
		// at once.
		waitFor(() -> nextButton.equals(text(forget, R.id.btn_forget_pwd_submit)));
	}

	private static LoginActivity logInWith(String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_username, USERNAME);
		type(login, R.id.et_login_password, password);
		click(login, R.id.btn_login);
		return login;
	}

	@Test
	public void resetPasswordThenLogInWithIt() {
		ForgetPwdActivity forget = open();
		submitStep(forget, USERNAME, "校验验证码");
		EditText input = (EditText) forget.findViewById(R.id.et_forget_pwd_input);
		// Moving to the next step empties the input and changes its hint.
		assertEquals("", input.getText().toString());
		assertEquals("请输入验证码", input.getHint().toString());
		submitStep(forget, smsCode(USERNAME), "重置密码");
		assertEquals("请输入新密码", input.getHint().toString());
		type(forget, R.id.et_forget_pwd_input, "newpass99");
		click(forget, R.id.btn_forget_pwd_submit);
		waitFor(forget::isFinishing);
		assertEquals("密码重置成功", toast());

		logInWith(PASSWORD);
		// The old password is now refused; the refusal comes only after a server round-trip, hence
		// the wait.
		waitFor(() -> "用户名或密码错误".equals(toast()));
		LoginActivity fresh = logInWith("newpass99");
		assertEquals(SplashActivity.class.getName(), next(fresh).getComponent().getClassName());
	}

	@Test
	public void eachStepRefusesBadInput() {
		ForgetPwdActivity forget = open();
		click(forget, R.id.btn_forget_pwd_submit);
		assertEquals("请输入用户名", toast());
		type(forget, R.id.et_forget_pwd_input, "13511112222");
		click(forget, R.id.btn_forget_pwd_submit);
		// An unregistered number keeps the screen on its first step.
		waitFor(() -> "该手机号未注册".equals(toast()));
		assertEquals("获取验证码", text(forget, R.id.btn_forget_pwd_submit));

		submitStep(forget, USERNAME, "校验验证码");
		type(forget, R.id.et_forget_pwd_input, "");
		click(forget, R.id.btn_forget_pwd_submit);
		assertEquals("请输入验证码", toast());
		String code = smsCode(USERNAME);
		// Only the sixth digit changes, by one modulo 10, so a code ending in 9 ends in 0 instead;
		// this expects a code of at least six digits.
		String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
		type(forget, R.id.et_forget_pwd_input, wrong);
		click(forget, R.id.btn_forget_pwd_submit);
		waitFor(() -> "验证码错误".equals(toast()));
		assertEquals("校验验证码", text(forget, R.id.btn_forget_pwd_submit));
		assertTrue(server.getLog().stream().noneMatch(l -> l.contains("resetPassword ")));
	}
}
