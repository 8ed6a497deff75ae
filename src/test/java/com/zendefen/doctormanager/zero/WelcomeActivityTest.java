package com.zendefen.doctormanager.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.JobTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends JobTestBase {

	@Test
	public void noStoredLoginGoesToLogin() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());
	}

	@Test
	public void approvedLoginReachesMainTabThroughSplash() {
		login(USERNAME, PASSWORD);
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity welcome = controller.get();
		Intent splash = next(welcome);
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals("no", splash.getStringExtra("userId"));
		SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		assertTrue(EMChatManager.getInstance().isConnected());
		Shadows.shadowOf(welcome).receiveResult(splash, Shadows.shadowOf(splashActivity).getResultCode(), null);
		assertEquals(MainTabActivity.class.getName(), next(welcome).getComponent().getClassName());
	}
}
