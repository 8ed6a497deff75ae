/*
 * Records microphone audio as AMR-NB in a 3GP container to the path given at construction. start
 * builds and starts a fresh MediaRecorder, and stop ends it. Both release the recorder on the way
 * out, so each recording needs its own start.
 */
package com.zendefen.doctormanager.view;

import android.media.MediaRecorder;
import android.util.Log;

/**
 * 用麦克风录音到指定文件，start开始，stop结束并释放
 */
public class URecorder implements IVoiceManager {
	private static final String TAG = URecorder.class.getName();
	private final String path;
	private MediaRecorder recorder;

	public URecorder(String path) {
		this.path = path;
	}

	@Override
	public boolean start() {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// The source, format, encoder and output file must be set in this order before
			// prepare, or MediaRecorder throws; the catch then releases the half-built recorder.
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "start() failed", e);
			release();
			return false;
		}
	}

	@Override
	public boolean stop() {
		if (recorder == null) {
			// Without a running recorder, for example after a failed start, stop reports false.
			return false;
		}
		boolean ok = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 录音太短或没开始时stop会失败
			ok = false;
		}
		release();
		return ok;
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
