/*
 * Exercises the settings-and-help screen: the update check, the new-order notice switch, and
 * logout. setHelp() logs in before building the screen, so each test starts signed in. The update
 * test sets the installed version name through Robolectric's package manager shadow to bring up
 * the update dialog. The notice test fakes the running task list and then drives
 * FightMoneyBillService by hand. The logout test first connects the chat SDK through the splash
 * screen, so that its disconnect can be checked.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.service.FightMoneyBillService;
import com.zendefen.doctormanager.zero.LoginActivity;
import com.zendefen.doctormanager.zero.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SetHelpActivityTest extends JobTestBase {

	private SetHelpActivity setHelp() {
		login(USERNAME, PASSWORD);
		return Robolectric.buildActivity(SetHelpActivity.class).setup().get();
	}

	@Test
	public void updateCheckToastsLatestOrOffersTheDownload() {
		SetHelpActivity setHelp = setHelp();
		click(setHelp, R.id.tv_set_help_update);
		// While the installed version matches the server's, the check ends in a toast rather than
		// a dialog.
		waitFor(() -> "当前为最新版本".equals(toast()));

		// An installed version other than the server's gets the update dialog.
		shadowOf(setHelp.getPackageManager()).getInternalMutablePackageInfo(setHelp.getPackageName()).versionName = "0.9";
		click(setHelp, R.id.tv_set_help_update);
		// The progress dialog is an AlertDialog too: wait for the update dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本，是否立即更新？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the update starts a view intent. The test checks that intent's action and
		// download address rather than any download.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent download = next(setHelp);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://203.0.113.10:8088/download/doctormanager.apk", download.getDataString());
	}

	@Test
	public void newOrderNoticesTurnOffAndOn() {
		SetHelpActivity setHelp = setHelp();
		Application app = RuntimeEnvironment.getApplication();
		// The app is in the background: the home screen is on top.
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		// The task list holds only the launcher task, so no activity of the app is on top.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Off: stored, and the DIVIDE it sends fetches nothing.
		click(setHelp, R.id.tv_set_help_set_open);
		// The default given to getBoolean is the opposite of the expected value, so a missing key
		// fails the check.
		assertFalse(sp().getBoolean("open", true));
		// The last broadcast is the one the toggle sent. Its cmd extra must be 0, and the default
		// of -1 makes a missing extra fail.
		Intent divide = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(FightMoneyBillService.DIVIDE_ACTION, divide.getAction());
		assertEquals(0, divide.getIntExtra("cmd", -1));
		// One second of main-looper time is run so that a fetch scheduled by the broadcast would
		// already have shown up in the request count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, requests("queryQuestionList"));

		// On: stored, the service starts, and its next DIVIDE fetches the open orders and notifies.
		click(setHelp, R.id.tv_set_help_set_open);
		assertTrue(sp().getBoolean("open", false));
		// Robolectric records started services without running them, so the test takes this intent
		// and builds and starts the service itself.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(FightMoneyBillService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(FightMoneyBillService.class, service).create().startCommand(0, 1);
		// The main looper is advanced sixty seconds so the service's next DIVIDE fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// Exactly one notification and one query show that the open orders were fetched once.
		waitFor(() -> shadowOf(notices).size() == 1);
		assertEquals(1, requests("queryQuestionList"));
	}

	@Test
	public void logoutClearsTheLoginAndTheIm() {
		SetHelpActivity setHelp = setHelp();
		// The IM login, as the login screen does it through the splash screen.
		Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("userId", "no")).setup();
		// The chat SDK must be connected before logout, or the disconnect checked afterwards would
		// prove nothing.
		assertTrue(EMChatManager.getInstance().isConnected());

		click(setHelp, R.id.btn_set_help_loginout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出登录吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent welcome = next(setHelp);
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		// Masking with FLAG_ACTIVITY_CLEAR_TOP checks that this flag is set, whatever other flags
		// the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(setHelp.isFinishing());
		// Both login values are read with an empty default, so a key that was cleared and a key
		// that was removed both pass.
		assertEquals("", sp().getString("auth_id", ""));
		assertEquals("", sp().getString("username", ""));
		assertFalse(EMChatManager.getInstance().isConnected());
		// The server log must show the logout call ending in its success reply.
		assertTrue(server.getLog().stream().anyMatch(l -> l.contains("ExpertService$logout") && l.endsWith("-> 0 已退出登录")));

		// The welcome screen now goes to the login screen.
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		assertEquals(LoginActivity.class.getName(), next(again).getComponent().getClassName());
	}
}
