/*
 * Checks where the welcome screen sends the user once its timer fires, with no stored login and
 * with one. With a login it also plays the splash step, feeding the splash's result back so the
 * welcome screen goes on to the home tab.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.easemob.chatuidemo.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old version's welcome screen (root WelcomeActivity): routes after its 2 s timer. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends JobTestBase {

	@Test
	public void noStoredLoginGoesToOldLogin() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());
		// The timer's thread finishes the screen just after it starts the next.
		waitFor(welcome::isFinishing);
	}

	@Test
	public void storedLoginReachesHomeTabThroughSplash() {
		login(USERNAME, PASSWORD);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent splash = next(welcome);
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		// With a stored login the splash is started with userId set to the literal no.
		assertEquals("no", splash.getStringExtra("userId"));
		SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		// Hands the splash screen's result code back to the welcome screen as if the splash had
		// finished. That result is what makes the welcome screen start the home tab.
		shadowOf(welcome).receiveResult(splash, shadowOf(splashActivity).getResultCode(), null);
		assertEquals(HomeTabActivity.class.getName(), next(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
