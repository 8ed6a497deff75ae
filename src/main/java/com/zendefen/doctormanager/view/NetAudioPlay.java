/*
 * Starts buffering a voice clip, from the address HttpEngine.address gives, as soon as it is
 * constructed, and uses a TextView as its status label. The listeners set prepared once buffering
 * ends and write the rounded length, a loading note or an error note to the view. play only acts
 * once prepared is true, toggling between playing and stopped.
 */
package com.zendefen.doctormanager.view;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.TextView;

import com.zendefen.doctormanager.net.HttpEngine;

/**
 * 播放医生的语音留言：创建时就开始缓冲，TextView里显示时长或播放状态。
 * 可能在非主线程创建，所以TextView只通过post修改。
 */
public class NetAudioPlay {
	private static final String TAG = NetAudioPlay.class.getName();
	private final TextView textView;
	private MediaPlayer mediaPlayer;
	private boolean prepared = false;
	private String lengthStr = "";

	public NetAudioPlay(String url, TextView textView) {
		this.textView = textView;
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(HttpEngine.address(url));
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					// The duration in milliseconds is rounded to whole seconds, with a floor of 1:
					// 2600 ms gives 3, and 300 ms gives 0, which becomes 1.
					lengthStr = Math.max(1, Math.round(mp.getDuration() / 1000f)) + "″";
					show(lengthStr);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					show(lengthStr);
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					prepared = false;
					show("语音无法播放");
					// Returning true marks the error handled, so the completion listener is not
					// called after it.
					return true;
				}
			});
			show("语音加载中…");
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "load " + url + " failed", e);
			show("语音无法播放");
		}
	}

	/**
	 * 没在播放就从头播放，正在播放就停下
	 */
	public void play() {
		if (!prepared) {
			return;
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			// Pausing and then seeking to 0 makes the next play start from the beginning.
			mediaPlayer.seekTo(0);
			show(lengthStr);
		} else {
			mediaPlayer.start();
			show("正在播放…");
		}
	}

	private void show(final String text) {
		textView.post(new Runnable() {
			@Override
			public void run() {
				textView.setText(text);
			}
		});
	}
}
