/*
 * Stand-in for the EaseMob demo UI's voice message player. The stand-in chat screen has no voice
 * messages, so nothing plays; stopPlayVoice clears the playing state that callers check.
 */
package com.easemob.chatuidemo.adapter;

public class VoicePlayClickListener {
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	public void stopPlayVoice() {
		isPlaying = false;
		if (currentPlayListener == this) {
			currentPlayListener = null;
		}
	}
}
