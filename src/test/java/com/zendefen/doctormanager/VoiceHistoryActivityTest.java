/*
 * Checks the voice-message history screen: after login it waits for one row, verifies its date and
 * length text, taps the length to start playback, then deletes the message. Playback is verified
 * through Robolectric's ShadowMediaPlayer, which needs media info registered for the exact data
 * source before the player prepares it. The real MediaPlayer is taken out of the screen's
 * MediaPlayerS wrapper by reflection.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.doctormanager.net.HttpEngine;
import com.zendefen.doctormanager.view.MediaPlayerS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class VoiceHistoryActivityTest extends JobTestBase {

	/**
	 * Reads the private mediaPlayer field of the wrapper by reflection. A renamed or missing field
	 * surfaces as an AssertionError instead of a checked exception.
	 */
	private static MediaPlayer player(MediaPlayerS mediaPlayerS) {
		try {
			Field field = MediaPlayerS.class.getDeclaredField("mediaPlayer");
			field.setAccessible(true);
			return (MediaPlayer) field.get(mediaPlayerS);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void listsVoiceMessagesAndDeletesOne() {
		login(USERNAME, PASSWORD);
		VoiceHistoryActivity voices = Robolectric.buildActivity(VoiceHistoryActivity.class).setup().get();
		assertEquals("历史留言", text(voices, R.id.tv_all_title));
		ListView list = (ListView) voices.findViewById(R.id.dlv_voice_history);
		waitFor(() -> rows(list) == 1);
		// Adapter positions include header views, so the first data row sits at index
		// getHeaderViewsCount().
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The seeded message is dated three days before today at 21:00, so the expected text is
		// built from the current date.
		assertEquals(LocalDate.now().minusDays(3) + " 21:00:00",
				((TextView) row.findViewById(R.id.tv_voice_history_time)).getText().toString());
		assertEquals("12.0'", ((TextView) row.findViewById(R.id.tv_voice_history_voice)).getText().toString());

		// Tapping the length plays the message from the server (the host's player knows its length).
		String url = HttpEngine.address("http://203.0.113.10:8088/upload/message1.wav");
		// The shadow player can only prepare a source that has registered media info. The 12000 ms
		// duration matches the 12.0' label, and 0 is the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(12000, 0));
		row.findViewById(R.id.tv_voice_history_voice).performClick();
		// Runs the queued main-looper work so the prepare and start triggered by the click have
		// happened before the player is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer player = player(voices.mediaPlayerS);
		assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());

		row.findViewById(R.id.iv_voice_history_del).performClick();
		// The list reloads after the delete; then it shows its empty view.
		View empty = voices.findViewById(android.R.id.empty);
		// All three conditions are polled together because the toast, the reload and the empty
		// view each arrive asynchronously.
		waitFor(() -> "删除成功".equals(toast()) && rows(list) == 0 && empty.getVisibility() == View.VISIBLE);
	}
}
