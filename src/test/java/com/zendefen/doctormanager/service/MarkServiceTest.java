package com.zendefen.doctormanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.DoctorManagerApplication;
import com.zendefen.doctormanager.JobTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The service's loop sleeps a real minute (Thread.sleep) before each round, so this test waits
 * that minute.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkServiceTest extends JobTestBase {
	private MarkService service;

	@After
	public void endTheLoop() {
		// The loop never ends: without its preferences the next round fails and the thread dies,
		// instead of going on into later tests.
		if (service != null) {
			service.spForAll = null;
		}
	}

	/** Like waitFor, for up to 90 s. */
	private static void waitLong(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 90000;
		while (!done.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private List<String> heartbeats() {
		return server.getLog().stream().filter(l -> l.contains("$setImAccountHeartbeat ")).collect(Collectors.toList());
	}

	@Test
	public void aNetworkChangeStartsTheHeartbeatAndTheImSignsInAgain() {
		login(USERNAME, PASSWORD);
		// The IM sign-in, as the login screen does it through the splash screen.
		Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("userId", "no")).setup();
		assertEquals("expert1", DoctorManagerApplication.getInstance().getUserName());
		Application app = RuntimeEnvironment.getApplication();

		// Two network changes: each starts the service, which runs one loop.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MarkService.class.getName(), started.getComponent().getClassName());
		ServiceController<MarkService> controller = Robolectric.buildService(MarkService.class, started).create();
		service = controller.get();
		long start = System.currentTimeMillis();
		controller.startCommand(0, 1);
		assertEquals(MarkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		controller.startCommand(0, 2);
		// The IM connection drops meanwhile.
		EMChatManager.getInstance().logout();

		// A minute on: one heartbeat with the stored expertId, and the IM account signed in again.
		waitLong(() -> heartbeats().size() == 1 && EMChatManager.getInstance().isConnected());
		assertTrue(System.currentTimeMillis() - start >= 60000);
		assertTrue(heartbeats().get(0).contains("\"userId\":\"1\"") && heartbeats().get(0).endsWith("-> 0 成功"));
		assertEquals("expert1", EMChatManager.getInstance().getCurrentUser());
		long end = System.currentTimeMillis() + 2000;
		waitLong(() -> System.currentTimeMillis() > end);
		assertEquals(1, heartbeats().size());
	}
}
