/*
 * Start/stop contract for recording or playback; each call reports whether it succeeded.
 */
package com.zendefen.doctormanager.view;

/**
 * 录音和播放共用的开始/停止接口，返回是否成功
 */
public interface IVoiceManager {
	boolean start();

	boolean stop();
}
