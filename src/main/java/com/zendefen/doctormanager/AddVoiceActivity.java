/*
 * Records a voice clip while the record image is held down, then lets the user replay it, discard
 * it, or upload it. Recording and playback share one fixed file path on external storage. One
 * Timer with shared min/sec counters drives the elapsed-time label for both. The screen switches
 * between a record state (record image and tip shown) and a review state (play image and operation
 * buttons shown). Confirming chains two requests in getResult: a successful UPLOAD_VOICE sends
 * UPDATE_EXPERT_INFO with the returned file id, and that request's success closes the screen with
 * RESULT_OK.
 */
package com.zendefen.doctormanager;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendefen.doctormanager.action.UpdateExpertInfoAction;
import com.zendefen.doctormanager.action.UploadAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.UpdateExpertInfoResponse;
import com.zendefen.doctormanager.response.UploadResponse;
import com.zendefen.doctormanager.view.IVoiceManager;
import com.zendefen.doctormanager.view.URecorder;
import com.zendefen.doctormanager.zero.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AddVoiceActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	private ImageView recordImageView;
	private ImageView playImageView;
	private LinearLayout operationLinearLayout;
	private TextView tipTextView;
	private TextView timeTextView;

	/**
	 * A new recorder is made on each press; the release branch of onTouch stops the one made by
	 * the last press.
	 */
	private URecorder recorder;
	private UPlayer player;

	/**
	 * Absolute path set in findViewsInit; every new recording writes to this same file, replacing
	 * the previous clip.
	 */
	private String path = null;
	/**
	 * Replaced by each timerCount call, so every cancel acts only on the most recently started
	 * timer.
	 */
	private Timer timer;
	private String minStr = null;
	private String secStr = null;
	/**
	 * Elapsed minutes and seconds, shared by recording and playback, and set back to zero wherever
	 * the timer is cancelled.
	 */
	private int min = 0;
	private int sec = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_voice);

		findViewsInit();
	}

	private void findViewsInit() {
		((TextView) findViewById(R.id.tv_all_title)).setText("语音录入");
		ImageView iBack = (ImageView) findViewById(R.id.iv_all_back);
		iBack.setVisibility(View.VISIBLE);
		iBack.setOnClickListener(this);

		recordImageView = (ImageView) findViewById(R.id.iv_add_voice_long_click);
		recordImageView.setOnTouchListener(this);
		playImageView = (ImageView) findViewById(R.id.iv_add_voice_play);
		playImageView.setOnClickListener(this);
		operationLinearLayout = (LinearLayout) findViewById(R.id.llayout_add_voice_operation);
		findViewById(R.id.btn_add_voice_del).setOnClickListener(this);
		findViewById(R.id.btn_add_voice_confirm).setOnClickListener(this);

		tipTextView = (TextView) findViewById(R.id.tv_add_voice_long_click);
		path = Environment.getExternalStorageDirectory().getAbsolutePath();
		path += "/ione.wav";

		timeTextView = (TextView) findViewById(R.id.tv_add_voice_time);
	}

	private void uploadVoice() {
		UploadAction action = new UploadAction(path, "wav");
		UploadResponse response = new UploadResponse();
		Request request = new Request(action, response, Const.UPLOAD_VOICE);
		netManager.excute(request, this, this);

		showProgress("正在上传语音文件，请稍候！");
	}

	private void updateExpertInfo(String fileId) {
		String auth_id = spForAll.getString("auth_id", "");
		String username = spForAll.getString("username", "");

		// Arguments are positional: only auth_id (1st), username (4th) and the file id (13th)
		// carry values, and every other argument is an empty string.
		UpdateExpertInfoAction action = new UpdateExpertInfoAction(
				auth_id, "", "", username, "", "", "", "", "", "", "", "",
				fileId, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		UpdateExpertInfoResponse response = new UpdateExpertInfoResponse();
		Request request = new Request(action, response, Const.UPDATE_EXPERT_INFO);
		netManager.excute(request, this, this);
		showProgress("正在修改个人资料，请稍候！");
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		switch (request.getType()) {
		case Const.UPDATE_EXPERT_INFO:
			UpdateExpertInfoResponse expertResponse = (UpdateExpertInfoResponse) request.getResponse();
			// This response's code is a String compared with "0", while UploadResponse below
			// compares an int code with 0.
			if("0".equals(expertResponse.code)){
				setResult(RESULT_OK);
				finish();
			}else{
				showToast(expertResponse.msg);
			}
			break;
		case Const.UPLOAD_VOICE:
			UploadResponse response = (UploadResponse) request.getResponse();
			if (response.code == 0) {
				// This is the second step of the chain: the uploaded file's id goes into the
				// profile update, whose result comes back in the case above.
				updateExpertInfo(response.file_id);
			} else {
				showToast(response.msg);
			}
			break;
		}
	}

	/**
	 * Plays the clip at the given path with its own MediaPlayer; each play click builds a new
	 * instance. start returns false in every case, and an exception from setDataSource or prepare
	 * is only logged.
	 */
	class UPlayer implements IVoiceManager {
		private final String TAG = UPlayer.class.getName();
		private String path;
		private MediaPlayer mPlayer;

		public UPlayer(String path) {
			this.path = path;
			mPlayer = new MediaPlayer();
		}

		@Override
		public boolean start() {
			try {
				mPlayer.setDataSource(path);
				mPlayer.prepare();
				// When playback ends, the player is released, the play button is enabled again and
				// the counters are reset, so the next play counts from zero.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						playImageView.setEnabled(true);
						// This cancels whichever Timer timerCount last created, which is the one
						// started by the play click.
						timer.cancel();

						minStr = null;
						secStr = null;
						min = 0;
						sec = 0;
					}
				});
				if (!mPlayer.isPlaying()) {
					mPlayer.start();
				}
			} catch (Exception e) {
				Log.e(TAG, "prepare() failed");
			}
			return false;
		}

		@Override
		public boolean stop() {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
			return false;
		}

	}

	/**
	 * Starts a Timer whose first tick comes after one second and then every second. Each tick adds
	 * one second to the shared counters and shows them as 00:MM:SS. For example, when sec is 59
	 * the next tick makes it 60, which wraps to 0 and raises min from 0 to 1, giving 00:01:00.
	 */
	private void timerCount() {
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {

				// Counters and label change only inside runOnUiThread, so the timer thread never
				// touches the view directly.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						sec++;
						if (sec > 59) {
							sec = 0;
							min++;
						}

						if (min < 10) {
							minStr = "0" + min;
						} else {
							minStr = min + "";
						}
						if (sec < 10) {
							secStr = "0" + sec;
						} else {
							secStr = sec + "";
						}

						timeTextView.setText("00:" + minStr + ":" + secStr);
					}
				});

			}
		};

		timer.schedule(task, 1000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_voice_play:
			// The button stays disabled until playback completes, so a second tap cannot start an
			// overlapping player and timer.
			playImageView.setEnabled(false);
			player = new UPlayer(path);
			player.start();

			timerCount();
			break;
		case R.id.btn_add_voice_del:
			recordImageView.setVisibility(View.VISIBLE);
			playImageView.setVisibility(View.GONE);
			operationLinearLayout.setVisibility(View.GONE);
			tipTextView.setVisibility(View.VISIBLE);
			// The timer cancelled here is the one started by the recording press that led to this
			// review state, or by a later play click.
			timer.cancel();

			minStr = null;
			secStr = null;
			min = 0;
			sec = 0;
			timeTextView.setText("00:00:00");
			break;
		case R.id.btn_add_voice_confirm:
			uploadVoice();
			break;
		case R.id.iv_all_back:
			finish();
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Release ends recording: it switches to the review state, stops and resets the counter,
		// then stops the recorder made on the matching press.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			recordImageView.setVisibility(View.GONE);
			playImageView.setVisibility(View.VISIBLE);
			operationLinearLayout.setVisibility(View.VISIBLE);
			tipTextView.setVisibility(View.GONE);
			showToast("停止录音");

			timer.cancel();

			minStr = null;
			secStr = null;
			min = 0;
			sec = 0;

			recorder.stop();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

			showToast("开始录音");
			timerCount();
			recorder = new URecorder(path);
			recorder.start();
		}
		// Returning true consumes ACTION_DOWN; without that, the later ACTION_UP would not reach
		// this listener.
		return true;
	}

}
