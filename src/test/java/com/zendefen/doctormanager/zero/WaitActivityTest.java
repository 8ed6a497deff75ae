/*
 * Tests the screen shown to an expert whose profile waits for review. reopen builds the welcome
 * screen, which sends stored status 0 here, and waits until the screen's isShow is false before
 * returning. While the review is pending nothing further starts. Once the test server approves,
 * the screen moves on through Splash to the main tabs, and its back button returns to login.
 */
package com.zendefen.doctormanager.zero;

import static org.junit.Assert.assertEquals;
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
public class WaitActivityTest extends JobTestBase {
	/** The seed's expert whose profile waits for review. */
	private static final String WAITING = "13900139000";

	/** The app opened again: the welcome screen routes the stored status 0 here. */
	private static WaitActivity reopen() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent intent = next(welcome);
		assertEquals(WaitActivity.class.getName(), intent.getComponent().getClassName());
		WaitActivity wait = Robolectric.buildActivity(WaitActivity.class, intent).setup().get();
		// isShow is polled until false so the screen's status check has finished before the test
		// looks at what it started.
		waitFor(() -> !wait.isShow());
		return wait;
	}

	@Test
	public void approvalLetsTheWaitGoOnToMainTab() {
		login(WAITING, PASSWORD);
		WaitActivity wait = reopen();
		assertEquals("等待审核", text(wait, R.id.tv_all_title));
		assertNull(shadowOf(wait).peekNextStartedActivity());

		// Approval sets status 1; reopening then stores status 1 along with this expert's chat
		// username.
		server.review(WAITING, 1);
		WaitActivity approved = reopen();
		Intent splash = next(approved);
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals(1, sp().getInt("status", -1));
		assertEquals("expert2", sp().getString("im_username", ""));
		SplashActivity im = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		// Splash's result is handed back by hand, which makes the screen open the main tabs and
		// finish.
		shadowOf(approved).receiveResult(splash, shadowOf(im).getResultCode(), null);
		assertEquals(MainTabActivity.class.getName(), next(approved).getComponent().getClassName());
		assertTrue(approved.isFinishing());
	}

	@Test
	public void backGoesToLogin() {
		login(WAITING, PASSWORD);
		WaitActivity wait = reopen();
		click(wait, R.id.iv_all_back);
		Intent intent = next(wait);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// The login intent carries FLAG_ACTIVITY_CLEAR_TOP, and the waiting screen itself
		// finishes.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(wait.isFinishing());
	}
}
