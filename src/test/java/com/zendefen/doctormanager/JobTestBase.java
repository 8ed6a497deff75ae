package com.zendefen.doctormanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.doctormanager.net.HttpEngine;
import com.zendefen.doctormanager.net.JellyCache;
import com.zendefen.doctormanager.net.NetManager;
import com.zendefen.doctormanager.zero.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Starts the stand-in server in the test's process, points the app at it, and drives screens.
 */
public abstract class JobTestBase {
	/** The approved expert of the server's seed. */
	public static final String USERNAME = "13800138000";
	public static final String PASSWORD = "12345678";

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty(HttpEngine.SERVER_SETTING, "http://127.0.0.1:" + server.getPort());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty(HttpEngine.SERVER_SETTING);
	}

	/** How many requests of an actionName method the server has answered. */
	protected int requests(String action) {
		return (int) server.getLog().stream().filter(l -> l.contains("$" + action + " ")).count();
	}

	/** The server's log line of the latest request of an actionName method. */
	protected String lastRequest(String action) {
		return server.getLog().stream().filter(l -> l.contains("$" + action + " ")).reduce((a, b) -> b).get();
	}

	/**
	 * Runs the main looper until done holds, while replies come in from the network threads. It
	 * returns only once no request of the app is on its way, so no reply is left to arrive later.
	 */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			boolean running = requestRunning();
			shadowOf(Looper.getMainLooper()).idle();
			if (!running && done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Whether a request of NetManager is still running; it posts its reply before it ends. */
	private static boolean requestRunning() {
		try {
			Field executor = NetManager.class.getDeclaredField("executor");
			executor.setAccessible(true);
			return ((ThreadPoolExecutor) executor.get(NetManager.getManager())).getActiveCount() > 0;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static SharedPreferences sp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sp_for_all", Activity.MODE_PRIVATE);
	}

	/** Logs in through the app's login screen, which stores the session in sp_for_all. */
	public static void login(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_username, username);
		type(login, R.id.et_login_password, password);
		click(login, R.id.btn_login);
		waitFor(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null);
		// Started screens are recorded for the whole application: forget the login's.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Rows of a list, without its header and footer views. */
	public static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text of a view in a row of a list (positions count without the header views), "" past its rows. */
	public static String rowText(ListView list, int position, int id) {
		// The list may be between a clear and its reload.
		if (position >= rows(list)) {
			return "";
		}
		View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A row's picture view, once it shows the picture that the image loader cached for its link. */
	public static ImageView loadedPicture(View row, int id) {
		ImageView pic = (ImageView) row.findViewById(id);
		JellyCache.MemoryCache pictures = new JellyCache.LoadImage().getMemoryCache();
		waitFor(() -> ((BitmapDrawable) pic.getDrawable()).getBitmap() == pictures.getBitmapFromCache((String) pic.getTag()));
		return pic;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the next screen started (recorded for the whole application, whichever activity starts it). */
	public static Intent next(Activity activity) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}
}
