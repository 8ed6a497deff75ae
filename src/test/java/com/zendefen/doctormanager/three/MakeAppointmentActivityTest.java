package com.zendefen.doctormanager.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.net.JellyCache;
import com.zendefen.doctormanager.three.fragment.DoctorFragment;
import com.zendefen.doctormanager.three.fragment.LineFragment;
import com.zendefen.doctormanager.three.fragment.TelephoneFragment;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.view.MyViewPager;
import com.zendefen.doctormanager.zero.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Tab THREE (我的预约): the phone, face-to-face and private-consultant pages, their filters, paging
 * and the IM button. The details screens have their own tests, which use the helpers here.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeAppointmentActivityTest extends JobTestBase {
	static final int PHONE_ID = R.id.telephone_fragment_adapter_id;
	static final int FACE_ID = R.id.line_fragment_adapter_id;
	static final int PRIVATE_ID = R.id.doctor_adapter_itmes_id;

	/**
	 * The main screen's tab THREE. Robolectric does not run a TabHost's embedded activities, so the
	 * tab's activity is built as the tab starts it (no extras), after MainTabActivity (whose badge
	 * the phone page sets). Waits for the first lists of the three pages (each has rows for expert 1).
	 */
	static MakeAppointmentActivity openTab() {
		MakeAppointmentActivity make = buildTab();
		waitFor(() -> rows(phoneList(), PHONE_ID).size() > 0 && rows(faceList(), FACE_ID).size() > 0
				&& rows(privateList(), PRIVATE_ID).size() > 0);
		return make;
	}

	private static MakeAppointmentActivity buildTab() {
		Robolectric.buildActivity(MainTabActivity.class).setup();
		return Robolectric.buildActivity(MakeAppointmentActivity.class).setup().get();
	}

	static ListView phoneList() {
		return list(TelephoneFragment.fragment, R.id.telephone_fragment_listView1);
	}

	static ListView faceList() {
		return list(LineFragment.fragment, R.id.line_fragment_listView1);
	}

	static ListView privateList() {
		return list(DoctorFragment.fragment, R.id.doctor_fragment_listView1);
	}

	private static ListView list(Fragment fragment, int id) {
		return (ListView) fragment.getView().findViewById(id);
	}

	/** The rows' id texts ("预约号：n") as the list's adapter draws them. */
	static List<String> rows(ListView list, int idView) {
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> r = new ArrayList<String>();
		for (int k = 0; k < adapter.getCount(); k++) {
			r.add(((TextView) adapter.getView(k, null, list).findViewById(idView)).getText().toString());
		}
		return r;
	}

	/** Waits until the list shows the bookings with these ids, in this order. */
	static void shows(ListView list, int idView, int... ids) {
		List<String> want = new ArrayList<String>();
		for (int id : ids) {
			want.add("预约号：" + id);
		}
		try {
			waitFor(() -> rows(list, idView).equals(want));
		} catch (AssertionError e) {
			assertEquals(want, rows(list, idView));
		}
	}

	/** Today plus some days, as the details screens show a booking's day (yyyy-MM-dd). */
	static String day(int days) {
		return LocalDate.now().plusDays(days).toString();
	}

	/** Details screens of the test, whose countdown threads end with it. */
	private static final List<Activity> countdowns = new ArrayList<>();

	/** Starts a details screen, which counts down in a thread of its own while its isopen holds. */
	static <T extends Activity> T countdownScreen(Class<T> type, Intent intent) {
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		countdowns.add(screen);
		return screen;
	}

	/**
	 * Ends the tests' countdown threads, which would otherwise wake once a minute and update their
	 * screens while later tests start.
	 */
	static void endCountdowns() throws ReflectiveOperationException {
		for (Activity screen : countdowns) {
			Field isopen = screen.getClass().getDeclaredField("isopen");
			isopen.setAccessible(true);
			isopen.setBoolean(screen, false);
		}
		countdowns.clear();
	}

	/**
	 * Opens a details screen, waits for its countdown, closes the screen and wakes the countdown's
	 * thread as its next minute would: the thread ends rather than go on for the closed screen.
	 */
	static void closingEndsTheCountdown(Class<? extends Activity> type, Intent intent, int countdown)
			throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		waitFor(() -> !text(screen.get(), countdown).isEmpty());
		screen.pause().stop().destroy();
		List<Thread> timers = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && Arrays.toString(thread.getStackTrace()).contains(type.getName() + "$setTime.run")) {
				timers.add(thread);
			}
		}
		assertEquals(1, timers.size());
		timers.get(0).interrupt();
		timers.get(0).join(5000);
		assertFalse(timers.get(0).isAlive());
	}

	/** Clicks a row as the user does and returns the screen its click starts. */
	static Intent openRow(Activity host, ListView list, int row) {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return next(host);
	}

	@Test
	public void pagesSwitchByTheirTabsAndBySwipe() {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openTab();
		MyViewPager pager = (MyViewPager) make.findViewById(R.id.make_appointment_viewpager);
		shows(phoneList(), PHONE_ID, 1, 2, 3, 5, 4);

		click(make, R.id.make_appointment_radio1);
		assertEquals(1, pager.getCurrentItem());
		shows(faceList(), FACE_ID, 1, 2, 3, 5, 4);
		click(make, R.id.make_appointment_radio2);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.VISIBLE, make.findViewById(R.id.make_appointment_radioGroup3).getVisibility());
		assertEquals(View.GONE, make.findViewById(R.id.make_appointment_radioGroup2).getVisibility());
		shows(privateList(), PRIVATE_ID, 3, 1);

		// A swipe to the right goes back to the face-to-face page and checks its tab.
		assertTrue(pager.getWidth() > 0);
		pager.beginFakeDrag();
		pager.fakeDragBy(pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) make.findViewById(R.id.make_appointment_radio1)).isChecked());
		assertEquals(View.VISIBLE, make.findViewById(R.id.make_appointment_radioGroup2).getVisibility());
		assertEquals(View.GONE, make.findViewById(R.id.make_appointment_radioGroup3).getVisibility());
	}

	@Test
	public void phoneStateFiltersPickTheirBookings() {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openTab();
		int[][] filters = { { R.id.make_appointment_radio4, 1 }, { R.id.make_appointment_radio88, 2 },
				{ R.id.make_appointment_radio5, 3 }, { R.id.make_appointment_radio6, 4 },
				{ R.id.make_appointment_radio7, 5 } };
		for (int[] f : filters) {
			click(make, f[0]);
			shows(phoneList(), PHONE_ID, f[1]);
		}
		// Back on the phone tab every booking shows again. (Unchecking 已关闭 on the way makes its
		// RadioGroup report it again, so the phone page first reloads that filter once more.)
		click(make, R.id.make_appointment_radio1);
		shows(phoneList(), PHONE_ID, 5);
		click(make, R.id.make_appointment_radio0);
		shows(phoneList(), PHONE_ID, 1, 2, 3, 5, 4);
	}

	@Test
	public void aListTappedBeforeItsFilterReplyTakesTheTap() {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openTab();
		// Each page is tapped after picking 待服务 and before the reply is in.
		make.findViewById(R.id.make_appointment_radio4).performClick();
		tap(phoneList());
		shows(phoneList(), PHONE_ID, 1);
		click(make, R.id.make_appointment_radio1);
		shows(faceList(), FACE_ID, 1, 2, 3, 5, 4);
		make.findViewById(R.id.make_appointment_radio4).performClick();
		tap(faceList());
		shows(faceList(), FACE_ID, 1, 2);
	}

	/** A finger's tap on the middle of a list. */
	private static void tap(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, list.getHeight() / 2, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, list.getHeight() / 2, 0));
	}

	@Test
	public void aRecycledRowOfAnAskerWithoutPictureShowsNoOtherPicture() {
		login(USERNAME, PASSWORD);
		openTab();
		// Booking 1's asker has a picture; booking 5's (row 3) has none. The list hands row 0's view
		// back for row 3.
		ListView list = phoneList();
		String picture = TelephoneFragment.fragment.datas.get(0).getUrl();
		waitFor(() -> new JellyCache.LoadImage().getMemoryCache().getBitmapFromCache(picture) != null);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = adapter.getView(0, null, list);
		Drawable first = ((ImageView) row.findViewById(R.id.telephone_fragment_adapter_head)).getDrawable();
		adapter.getView(3, row, list);
		assertNotSame(first, ((ImageView) row.findViewById(R.id.telephone_fragment_adapter_head)).getDrawable());
	}

	@Test
	public void phoneListLoadsTheNextPage() {
		// Expert 3 has twelve phone bookings: pages of ten.
		login("13600136000", PASSWORD);
		buildTab();
		DragListView list = (DragListView) phoneList();
		shows(list, PHONE_ID, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);
		assertEquals(1, list.getFooterViewsCount());
		list.mFootView.performClick();
		shows(list, PHONE_ID, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17);
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void aSessionTheServerDoesNotKnowShowsItsMessage() {
		// No login: the lists are asked for with an empty auth_id.
		buildTab();
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));
	}

	@Test
	public void imButtonOpensTheConversationWithTheClient() {
		login(USERNAME, PASSWORD);
		MakeAppointmentActivity make = openTab();
		click(make, R.id.make_appointment_radio2);
		ListView list = privateList();
		shows(list, PRIVATE_ID, 3, 1);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Order 3 is user 2's.
		list.getAdapter().getView(1, null, list).findViewById(R.id.flayout_doc_adapter_im).performClick();
		Intent splash = next(make);
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals("user2", splash.getStringExtra("userId"));
		SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		Intent chat = next(splashActivity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("user2", chat.getStringExtra("userId"));
	}
}
