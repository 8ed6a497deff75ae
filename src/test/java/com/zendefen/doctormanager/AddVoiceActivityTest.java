package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zendefen.doctormanager.net.HttpEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddVoiceActivityTest extends JobTestBase {

	/**
	 * The host's media player: it can play a local file or a URL the stand-in serves when it holds
	 * a WAV, and its length is the WAV's.
	 */
	@Before
	public void mediaHost() {
		ShadowMediaPlayer.setMediaInfoProvider(AddVoiceActivityTest::media);
	}

	private static ShadowMediaPlayer.MediaInfo media(DataSource source) {
		String where = ReflectionHelpers.getField(source, "dataSource");
		byte[] wav;
		try {
			wav = where.startsWith("http") ? HttpEngine.readBytes(new URL(where).openStream())
					: Files.readAllBytes(new File(where).toPath());
		} catch (IOException e) {
			return null;
		}
		if (wav.length < 44 || wav[0] != 'R' || wav[8] != 'W') {
			return null;
		}
		ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		return new ShadowMediaPlayer.MediaInfo((int) (b.getInt(40) * 1000L / b.getInt(28)), 0);
	}

	/** Silence of the given length, 8 kHz 8-bit mono. */
	private static void writeWav(File file, int seconds) throws IOException {
		int n = 8000 * seconds;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(n);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(b.array());
		}
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in and opens the profile screen; waits until the seed's greeting (1 s) is ready to play. */
	private MineActivity openMine() {
		login(USERNAME, PASSWORD);
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		waitFor(() -> "1″".equals(text(mine, R.id.tv_mine_add_voice)));
		return mine;
	}

	/** The take_voice dialog of the profile screen: 0 delete, 1 record again. */
	private static void voiceChoice(MineActivity mine, int which) {
		click(mine, R.id.rlayout_mine_voice_oper);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	@Test
	public void recordedGreetingIsSavedAndPlaysOnTheProfile() throws IOException {
		MineActivity mine = openMine();
		voiceChoice(mine, 1);
		Intent request = next(mine);
		AddVoiceActivity add = Robolectric.buildActivity(AddVoiceActivity.class, request).setup().get();

		View record = add.findViewById(R.id.iv_add_voice_long_click);
		touch(record, MotionEvent.ACTION_DOWN);
		assertEquals("开始录音", toast());
		// The microphone's part: the recorder's file, 3 s long.
		writeWav(new File(Environment.getExternalStorageDirectory(), "ione.wav"), 3);
		touch(record, MotionEvent.ACTION_UP);
		assertEquals("停止录音", toast());
		View play = add.findViewById(R.id.iv_add_voice_play);
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.VISIBLE, add.findViewById(R.id.llayout_add_voice_operation).getVisibility());

		// Playing it back disables the button until the end of the recording.
		click(add, R.id.iv_add_voice_play);
		assertFalse(play.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(play.isEnabled());
		// The player of that play is let go once it ends.
		MediaPlayer played = ReflectionHelpers.getField(ReflectionHelpers.getField(add, "player"), "mPlayer");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());

		// upload (3834) → 3810 voiceMessage → RESULT_OK
		click(add, R.id.btn_add_voice_confirm);
		waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		shadowOf(mine).receiveResult(request, Activity.RESULT_OK, null);

		// 3809 gives the new greeting: its length is the recording's, and a tap plays it.
		waitFor(() -> "3″".equals(text(mine, R.id.tv_mine_add_voice)));
		waitFor(() -> "正在播放…".equals(text(mine, R.id.tv_mine_add_voice)) || tapFails(mine));
	}

	/** Taps the greeting; the tap is ignored until the player is ready, so it may take a few. */
	private static boolean tapFails(MineActivity mine) {
		mine.findViewById(R.id.tv_mine_add_voice).performClick();
		return false;
	}

	@Test
	public void deletedGreetingLeavesTheRecorderToAddOne() {
		MineActivity mine = openMine();
		voiceChoice(mine, 0);
		waitFor(() -> "添加留言".equals(text(mine, R.id.tv_mine_add_voice)));
		click(mine, R.id.tv_mine_add_voice);
		assertEquals(AddVoiceActivity.class.getName(), next(mine).getComponent().getClassName());
	}

	@Test
	public void deletingARecordingStartsOver() throws IOException {
		AddVoiceActivity add = Robolectric.buildActivity(AddVoiceActivity.class).setup().get();
		View record = add.findViewById(R.id.iv_add_voice_long_click);
		touch(record, MotionEvent.ACTION_DOWN);
		writeWav(new File(Environment.getExternalStorageDirectory(), "ione.wav"), 1);
		touch(record, MotionEvent.ACTION_UP);
		click(add, R.id.btn_add_voice_del);
		assertEquals(View.VISIBLE, record.getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.iv_add_voice_play).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.llayout_add_voice_operation).getVisibility());
		assertEquals("00:00:00", text(add, R.id.tv_add_voice_time));
	}
}
