package com.zendefen.doctormanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendefen.doctormanager.net.HttpEngine;
import com.zendefen.doctormanager.zero.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The start command (not a test: surefire's default run leaves it out):
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the stand-in server on 127.0.0.1, points the app at it and runs the app from its
 * launcher under Robolectric, playing the host's part: each screen the app starts is started,
 * and its class and visible texts are printed, up to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty(HttpEngine.SERVER_SETTING, "http://127.0.0.1:" + server.getPort());
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			while (true) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
				System.out.println("== " + screen.getName());
				print(activity.getWindow().getDecorView());
				if (activity instanceof LoginActivity) {
					break;
				}
				intent = next();
			}
		} finally {
			server.stop();
			System.clearProperty(HttpEngine.SERVER_SETTING);
		}
	}

	/** The next screen the app starts, while the main looper runs and replies come in. */
	private static Intent next() throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				return intent;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no next screen");
			}
			Thread.sleep(10);
		}
	}

	/** The visible texts: a text view's text, an empty field's hint. */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.length() > 0) {
				System.out.println("   " + text.getText());
			} else if (text instanceof EditText && text.getHint() != null) {
				System.out.println("   [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
				print(((ViewGroup) view).getChildAt(k));
			}
		}
	}
}
