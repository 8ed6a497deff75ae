package com.zendefen.doctormanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.SetHelpActivity;
import com.zendefen.doctormanager.action.FightBillAction;
import com.zendefen.doctormanager.action.LoginAction;
import com.zendefen.doctormanager.one.FilghtBillActivity;
import com.zendefen.doctormanager.zero.MainTabActivity;
import com.zendefen.doctormanager.zero.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FightMoneyBillServiceBroadcastTest extends JobTestBase {
	private Application app;
	private NotificationManager notices;

	@Before
	public void registerReceiver() {
		app = RuntimeEnvironment.getApplication();
		notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The activity on top of the running task: the app's own (foreground) or the home screen's. */
	private void topActivity(String packageName, String className) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, className);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private void background() {
		topActivity("com.android.launcher", "com.android.launcher.Launcher");
	}

	private long divides() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> FightMoneyBillService.DIVIDE_ACTION.equals(i.getAction())).count();
	}

	/**
	 * Logs in and opens the main screen's tab ONE (built as the tab starts it: Robolectric does not
	 * run a TabHost's embedded activities), then starts the service it asked for, as the system would.
	 */
	private void startFromTheGrabTab() {
		login(USERNAME, PASSWORD);
		Robolectric.buildActivity(MainTabActivity.class).setup();
		FilghtBillActivity fight = Robolectric.buildActivity(FilghtBillActivity.class).setup().get();
		waitFor(() -> requests("queryQuestionList") == 2 && !fight.isShow());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FightMoneyBillService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(FightMoneyBillService.class, started).create().startCommand(0, 1);
	}

	/** Lets late replies come in for a moment. */
	private static void settle() {
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Lets a minute pass on the main looper (the service's timer). */
	private static void aMinute() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
	}

	@Test
	public void inTheBackgroundNewQuestionsPostANotice() {
		startFromTheGrabTab();
		background();
		int before = requests("queryQuestionList");

		// Nothing before a minute; then DIVIDE, the first ten open questions, and the notice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(0, divides());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, divides());
		waitFor(() -> shadowOf(notices).getNotification(R.string.app_name) != null);
		assertEquals(before + 1, requests("queryQuestionList"));
		Notification notice = shadowOf(notices).getNotification(R.string.app_name);
		assertEquals("点击即可抢单", shadowOf(notice).getContentText().toString());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, open.getAction());

		// And again each minute.
		aMinute();
		assertEquals(2, divides());
		waitFor(() -> requests("queryQuestionList") == before + 2);
	}

	@Test
	public void nothingInTheForegroundWithNoQuestionsOrWithNoticesOff() throws Exception {
		startFromTheGrabTab();

		// The app on top: no request, no notice.
		topActivity(app.getPackageName(), FilghtBillActivity.class.getName());
		int before = requests("queryQuestionList");
		aMinute();
		assertEquals(1, divides());
		settle();
		assertEquals(before, requests("queryQuestionList"));

		// In the background with every question taken: asked, but nothing to tell.
		background();
		String auth = new JSONObject(new LoginAction("13900139000", "12345678").postToService())
				.getJSONObject("data").getString("auth_id");
		for (int id = 1; id <= 10; id++) {
			new FightBillAction(auth, String.valueOf(id)).postToService();
		}
		aMinute();
		waitFor(() -> requests("queryQuestionList") == before + 1);
		settle();
		assertNull(shadowOf(notices).getNotification(R.string.app_name));

		// Notices turned off in 设置与帮助: not even asked.
		SetHelpActivity setHelp = Robolectric.buildActivity(SetHelpActivity.class).setup().get();
		click(setHelp, R.id.tv_set_help_set_open);
		aMinute();
		assertEquals(4, divides());
		settle();
		assertEquals(before + 1, requests("queryQuestionList"));
		assertNull(shadowOf(notices).getNotification(R.string.app_name));
	}
}
