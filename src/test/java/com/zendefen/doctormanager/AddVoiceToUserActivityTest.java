/*
 * Robolectric tests for the screen that records a voice message to a user. A held record button is
 * simulated with raw touch events and idled looper time. One test records for 3 s, sends, checks
 * the send request in the server log and opens the history. The other checks that a 300 ms press
 * is dropped and that a cancelled press releases the wake lock.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class AddVoiceToUserActivityTest extends JobTestBase {

	/** The screen for a message to user 2; the device has its storage mounted. */
	private static AddVoiceToUserActivity open() {
		// Set before the activity is built, so setup already sees mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The target user id travels as a string extra, which the send request carries as
		// "userId":"2".
		Intent intent = new Intent().putExtra("userId", "2");
		return Robolectric.buildActivity(AddVoiceToUserActivity.class, intent).setup().get();
	}

	/** Holds the record button down for the given time, then lets it go on the button. */
	private static void record(AddVoiceToUserActivity add, Duration held) {
		View button = add.findViewById(R.id.iv_add_voice_to_user_long_click);
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// idleFor advances the simulated clock by the hold time and runs anything the screen
		// posted meanwhile, so the press lasts that long in uptime.
		shadowOf(Looper.getMainLooper()).idleFor(held);
		// The up event keeps the down time, takes the advanced uptime as its event time and lands
		// at 10,10, on the button.
		button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recordsAndSendsAVoiceMessageThatTheHistoryLists() {
		login(USERNAME, PASSWORD);
		AddVoiceToUserActivity add = open();
		assertEquals("发送留言", text(add, R.id.tv_all_title));
		record(add, Duration.ofSeconds(3));
		assertEquals("录制语音完成", toast());
		assertEquals(View.VISIBLE, add.findViewById(R.id.iv_add_voice_to_user_play).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.iv_add_voice_to_user_long_click).getVisibility());
		assertEquals(View.VISIBLE, add.findViewById(R.id.llayout_add_voice_to_user_operation).getVisibility());

		// Uploaded first, then sent to the user with its length.
		click(add, R.id.btn_add_voice_to_user_send);
		// Sending is asynchronous, so the test polls for the success toast.
		waitFor(() -> "发送成功".equals(toast()));
		assertEquals(View.VISIBLE, add.findViewById(R.id.iv_add_voice_to_user_long_click).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.llayout_add_voice_to_user_operation).getVisibility());
		// Its length is the wall-clock time of the press, which the test does not hold.
		assertTrue(server.getLog().stream().anyMatch(l -> l.contains("sendMessageToUser") && l.contains("\"userId\":\"2\"")
				&& l.contains("\"url\":\"\\/upload\\/")));

		click(add, R.id.tv_add_voice_to_user_history);
		Intent history = next(add);
		assertEquals(VoiceHistoryActivity.class.getName(), history.getComponent().getClassName());
		VoiceHistoryActivity voices = Robolectric.buildActivity(VoiceHistoryActivity.class, history).setup().get();
		ListView list = (ListView) voices.findViewById(R.id.dlv_voice_history);
		// Counts only data rows by taking header and footer views off the adapter count; the
		// history must hold two messages.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The first data row comes right after the headers, and its time must begin with today's
		// date in yyyy-MM-dd form.
		assertTrue(((TextView) row.findViewById(R.id.tv_voice_history_time)).getText().toString().startsWith(LocalDate.now().toString()));
	}

	@Test
	public void tooShortARecordingIsDropped() {
		AddVoiceToUserActivity add = open();
		// At 300 ms the press is too short, so the screen drops the recording and restores the
		// record button.
		record(add, Duration.ofMillis(300));
		assertEquals("录音时间太短", toast());
		assertEquals(View.VISIBLE, add.findViewById(R.id.iv_add_voice_to_user_long_click).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.llayout_add_voice_to_user_operation).getVisibility());

		// A press that the system cancels lets go of the screen's wake lock too.
		View button = add.findViewById(R.id.iv_add_voice_to_user_long_click);
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A press takes a wake lock; the cancel event must release it even though no up event
		// follows.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
