/*
 * Drives WelcomeActivity under Robolectric and checks which screen it hands off to for each
 * starting state: no stored login, an approved login that passes through the IM splash, stored
 * review statuses, a session the server no longer knows, an installed version older than the
 * server's, and an update check that fails. Every case builds a new WelcomeActivity, so stored
 * values and server settings must be in place before setup(). route() is the shared path when only
 * the destination matters. It also waits for the welcome screen to finish, so the checks made
 * after it see the hand-off completed.
 */
package com.zendefen.doctormanager.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;
import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.net.HttpEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends JobTestBase {

	@Test
	public void noStoredLoginGoesToLogin() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// With nothing stored, the first intent the welcome screen starts must name LoginActivity.
		assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());
	}

	@Test
	public void approvedLoginReachesMainTabThroughSplash() {
		// Logging in first leaves an approved login behind, so this welcome screen goes to the IM
		// splash instead of the login screen.
		login(USERNAME, PASSWORD);
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity welcome = controller.get();
		Intent splash = next(welcome);
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		// For this login the splash is handed the literal "no" as its userId extra.
		assertEquals("no", splash.getStringExtra("userId"));
		SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		// The IM stub reports connected only after a login with non-empty credentials, so setting
		// up the splash must already have done that login.
		assertTrue(EMChatManager.getInstance().isConnected());
		// Robolectric does not pass activity results between activities, so the splash's result
		// code is fed back to the welcome screen by hand. Only after that does the welcome screen
		// start MainTabActivity.
		Shadows.shadowOf(welcome).receiveResult(splash, Shadows.shadowOf(splashActivity).getResultCode(), null);
		assertEquals(MainTabActivity.class.getName(), next(welcome).getComponent().getClassName());
	}

	@Test
	public void otherVersionOffersTheUpdateOrGoesOnLater() {
		// The installed app is older than the server's latest version.
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's package manager holds the app's PackageInfo. Lowering versionName before
		// setup() is what makes the welcome screen's version check see an older install.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Null accepts any dialog, since no other dialog has been shown in this test yet.
		AlertDialog dialog = updateDialog(null);
		assertEquals("发现新版本，是否立即更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent download = next(welcome);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The data string doubles as the assertion message, so a failure prints the URL that was
		// built.
		assertTrue(download.getDataString(), download.getDataString().endsWith("/download/doctormanager.apk"));

		// 以后再说 goes on routing: no stored login, so the login screen.
		WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The second screen shows its own update dialog. Passing the first dialog makes
		// updateDialog wait for a different one, because getLatestAlertDialog would otherwise
		// still return the old dialog.
		updateDialog(dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals(LoginActivity.class.getName(), next(later).getComponent().getClassName());
	}

	@Test
	public void failedUpdateCheckStillRoutes() throws IOException {
		// A server in trouble answers every request with an error code.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets HTTP 200 with code "-1" in the JSON, so the failure sits at the
		// application level, not in the HTTP status.
		failing.createContext("/", exchange -> {
			byte[] body = "{\"data\":{\"code\":\"-1\",\"msg\":\"系统繁忙\"}}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		failing.start();
		// Port 0 let the system pick a free port. The test reads that port back and points
		// HttpEngine.SERVER_SETTING at this server.
		System.setProperty(HttpEngine.SERVER_SETTING, "http://127.0.0.1:" + failing.getAddress().getPort());
		// Even when the update check is refused and nothing is stored, routing must still reach
		// LoginActivity.
		assertEquals(LoginActivity.class.getName(), route().getComponent().getClassName());
		failing.stop(0);
	}

	@Test
	public void storedStatusPicksTheScreen() {
		// As a login or a register leaves them: 0 waits for review, 2 and 3 fill in the profile.
		sp().edit().putString("auth_id", "stored").putInt("status", 0).commit();
		// Each route() builds a new welcome screen, so it reads the values committed just before
		// it.
		assertEquals(WaitActivity.class.getName(), route().getComponent().getClassName());

		sp().edit().putInt("status", 2).commit();
		// Statuses 2 and 3 both lead to WaitCheckActivity and differ only in the toast. The toast
		// is polled with waitFor rather than read at once.
		assertEquals(WaitCheckActivity.class.getName(), route().getComponent().getClassName());
		waitFor(() -> "请完善您的资料".equals(toast()));

		sp().edit().putInt("status", 3).commit();
		assertEquals(WaitCheckActivity.class.getName(), route().getComponent().getClassName());
		waitFor(() -> "审核不通过，请重新完善您的资料".equals(toast()));
	}

	@Test
	public void loginTheServerForgotGoesBackToLogin() {
		// An approved login whose session the server no longer knows: the IM account is refused.
		sp().edit().putString("auth_id", "forgotten").putInt("status", 1).commit();
		// Status 1 is the approved state. With an auth_id the server does not recognise, routing
		// falls back to LoginActivity.
		assertEquals(LoginActivity.class.getName(), route().getComponent().getClassName());
		// route() has already waited for the welcome screen to finish, so the toast is read
		// directly here.
		assertEquals("登录已失效，请重新登录", toast());
	}

	/**
	 * Builds a new welcome screen and returns the intent it started, after waiting until that
	 * screen is finishing.
	 */
	private Intent route() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = next(welcome);
		waitFor(welcome::isFinishing);
		return next;
	}

	/**
	 * Polls until the latest alert dialog exists and is not old, then returns it. Comparing with
	 * the previous dialog is how a second screen's dialog is told apart from the first.
	 */
	private static AlertDialog updateDialog(AlertDialog old) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != old);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
