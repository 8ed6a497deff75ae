/*
 * Plays one voice clip at a time from a path or address resolved through HttpEngine.address.
 * starts releases any earlier player, prepares the new one asynchronously and starts it once
 * ready; stop releases it.
 */
package com.zendefen.doctormanager.view;

import android.media.MediaPlayer;
import android.util.Log;

import com.zendefen.doctormanager.net.HttpEngine;

/**
 * 播放一个语音（本地路径或网络地址），再次starts时先停掉上一个
 */
public class MediaPlayerS {
	private static final String TAG = MediaPlayerS.class.getName();
	private MediaPlayer mediaPlayer;

	public MediaPlayerS() {
	}

	public void starts(String url) {
		stop();
		final MediaPlayer player = new MediaPlayer();
		mediaPlayer = player;
		try {
			player.setDataSource(HttpEngine.address(url));
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Only the current player stops itself; a player already replaced by a later
					// starts call is ignored here.
					if (mp == mediaPlayer) {
						stop();
					}
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "play " + url + " failed", e);
			stop();
		}
	}

	public void stop() {
		if (mediaPlayer == null) {
			return;
		}
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (IllegalStateException e) {
			// 还没准备好
		}
		mediaPlayer.release();
		// Nulling the field makes a repeated stop return early.
		mediaPlayer = null;
	}
}
