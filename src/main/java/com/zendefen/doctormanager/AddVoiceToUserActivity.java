/*
 * Records a voice message while the record image is held down, shows the elapsed time, lets the
 * user replay or delete it, and sends it to the patient named by the "userId" extra in two network
 * steps. A press starts the recorder and a setThread timer that posts hh:mm:ss text to handler
 * once a second. Releasing stops recording, stores the file path in path and swaps in the play,
 * delete and send controls. Sending first uploads the file; getResult then calls sendVoice with
 * the returned file id and the press-to-release time in milliseconds. The send reply, and also
 * delete and onDestroy, remove the file at path.
 */
package com.zendefen.doctormanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.VoiceRecorder;
import com.zendefen.doctormanager.action.SendVoiceAction;
import com.zendefen.doctormanager.action.UploadAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.SendVoiceResponse;
import com.zendefen.doctormanager.response.UploadResponse;
import com.zendefen.doctormanager.view.MediaPlayerS;
import com.zendefen.doctormanager.zero.BaseActivity;

import java.io.File;

/**
 * 给病人发留言的界面
 *
 */
public class AddVoiceToUserActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView recordImageView;

	private ImageView playImageView;

	private LinearLayout operationLinearLayout;
	
	private VoiceRecorder voiceRecorder;

	private PowerManager.WakeLock wakeLock;
	
	// 语音存储路径
	private String path = null;
	
	private TextView timeTextView;

	// 录音计时
	private setThread thread;
	/**
	 * Seconds counted by the timer thread; reset to 0 on each press and shared with it through
	 * this field.
	 */
	private int x = 0;
	/**
	 * When true, the timer thread keeps looping but stops counting and posting, which freezes the
	 * shown time.
	 */
	private boolean stop = false;

	/**
	 * Built on the main thread, so handleMessage runs on the UI thread where the time text may be
	 * changed; what 1 carries the string made by cal.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				timeTextView.setText(msg.obj.toString());
			}
		}
	};

	private MediaPlayerS mediaPlayerS;

	private TextView tipTextView;

	/**
	 * Set in onCreate and cleared in onDestroy, so it points at the live screen or is null.
	 */
	public static AddVoiceToUserActivity activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_voice_to_user);
		findViewsInit();
	}

	private void findViewsInit() {
		// The recorder reports to micImageHandler, whose handleMessage is empty, so those messages
		// are dropped.
		voiceRecorder = new VoiceRecorder(micImageHandler);
        // A screen-dim wake lock that is held only while the record image is pressed.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        TextView titleTextView = (TextView) findViewById(R.id.tv_all_title);
        titleTextView.setText("发送留言");
        
        ImageView backImageView = (ImageView) findViewById(R.id.iv_all_back);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        
        recordImageView = (ImageView) findViewById(R.id.iv_add_voice_to_user_long_click);
        recordImageView.setOnTouchListener(new PressToSpeakListen());
        
        playImageView = (ImageView) findViewById(R.id.iv_add_voice_to_user_play);
        playImageView.setOnClickListener(this);
        
        operationLinearLayout = (LinearLayout) findViewById(R.id.llayout_add_voice_to_user_operation);
        
        findViewById(R.id.btn_add_voice_to_user_del).setOnClickListener(this);
        findViewById(R.id.btn_add_voice_to_user_send).setOnClickListener(this);
        findViewById(R.id.tv_add_voice_to_user_history).setOnClickListener(this);
        
        tipTextView = (TextView) findViewById(R.id.tv_add_voice_to_user_long_click);
        
        
        // Default file on external storage; after a good recording it is replaced by the
        // recorder's own file path.
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
		path = path + "/ione.wav";
		
		mediaPlayerS = new MediaPlayerS();
		
		timeTextView = (TextView) findViewById(R.id.tv_add_voice_to_user_time);
	}

	/**
	 * Formats seconds as hh:mm:ss with two-digit padding, e.g. 3725 gives temp 125, hour 1, minute
	 * 2, sec 5 and "01:02:05", while 75 takes the else branch and gives "00:01:15".
	 */
	public static String cal(int time) {
		int hour = 0, minute = 0, sec = 0;
		int temp = time % 3600;
		if (time >= 3600) {
			hour = time / 3600;
			if (temp != 0) {
				if (temp >= 60) {
					minute = temp / 60;
					if (temp % 60 != 0) {
						sec = temp % 60;
					}
				} else {
					sec = temp;
				}
			}
		} else {
			minute = time / 60;
			if (time % 60 != 0) {
				sec = time % 60;
			}
		}
		String ss = "", mm = "", hh = "";
		if (sec < 10)
			ss = "0" + sec;
		else
			ss = String.valueOf(sec);
		if (minute < 10)
			mm = "0" + minute;
		else
			mm = String.valueOf(minute);
		if (hour < 10)
			hh = "0" + hour;
		else
			hh = String.valueOf(hour);
		return hh + ":" + mm + ":" + ss;
	}
	
	/**
	 * Uploads the file at path as "wav"; the message itself is sent only when this upload's reply
	 * reaches getResult.
	 */
	private void uploadVoice() {
		UploadAction action = new UploadAction(path, "wav");
		UploadResponse response = new UploadResponse();
		// The request type UPLOAD_VOICE is what getResult switches on to recognise this upload's
		// reply.
		Request request = new Request(action, response, Const.UPLOAD_VOICE);
		netManager.excute(request, this, this);
		this.showProgress("正在上传语音文件，请稍候！");
	}
	
	private void sendVoice(String url, String timeStr) {
		// The auth id comes from shared preferences and is an empty string if it was never stored.
		String auth_id = spForAll.getString("auth_id", "");
		String userId = getIntent().getStringExtra("userId");
		SendVoiceAction action = new SendVoiceAction(auth_id, userId, url, timeStr);
		SendVoiceResponse response = new SendVoiceResponse();
		// Type 3890 tags this request so getResult can match the send reply.
		Request request = new Request(action, response, 3890);
		netManager.excute(request, this, this);
		this.showProgress("正在发送语音留言，请稍候！");
	}
	
	
	@Override
	public void getResult(Request r) {
		super.getResult(r);
		switch (r.getType()) {
		case Const.UPLOAD_VOICE:
			UploadResponse response = (UploadResponse) r.getResponse();
			if(response.code == 0){
				// The upload returns a file id, and the duration is the press-to-release gap, e.g.
				// start 1000 and end 4500 give "3500".
				sendVoice(response.file_id, String.valueOf(end - start));
			}else{
				this.showToast(response.msg);
			}
			break;
			
		case 3890:
			SendVoiceResponse response2 = (SendVoiceResponse)r.getResponse();
			// The view is reset and the file deleted whether or not the send succeeded.
			this.freshView();
			if("0".equals(response2.code)){
				this.showToast("发送成功");
			}else{
				this.showToast(response2.msg);
			}
			break;
		}
	}
	
	/**
	 * Drives press-and-hold recording: down starts, up above the view discards, up elsewhere
	 * keeps, and any other action cancels.
	 */
	class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!CommonUtils.isExitsSdcard()) {
                    String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
                    showToast(st4);
                    // Returning false on down means the view gets no further events of this
                    // gesture.
                    return false;
                }
                stop = false;
                x = 0;
                try {
                    v.setPressed(true);
                    wakeLock.acquire();
                    // Stops any message playing elsewhere so it does not run during recording.
                    if (VoicePlayClickListener.isPlaying)
                        VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                     thread = null;
                     // Each press gets a new timer thread, which counts from the x and stop values
                     // reset just above.
                     thread = new setThread();
                    thread.start();
                    // Start timestamp later subtracted from end to give the duration sent with the
                    // message.
                    start = System.currentTimeMillis();
                    voiceRecorder.startRecording(null, "VoiceActivity", getApplicationContext());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Undoes each step that may have run before the failure: pressed state, wake
                    // lock, partial file and timer.
                    v.setPressed(false);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    if (thread != null)
                        thread.setChoose();
                    showToast(R.string.recoding_fail);
                    return false;
                }

            case MotionEvent.ACTION_MOVE: {

                // Returning true keeps this view receiving the gesture until it ends.
                return true;
            }
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (wakeLock.isHeld())
                    wakeLock.release();
                // A negative y means the finger was lifted above the top edge of the view, which
                // cancels the recording.
                if (event.getY() < 0) {
                    // discard the recorded audio.
                    voiceRecorder.discardRecording();

                } else {
                    // stop recording and keep the voice file
                    String st1 = getResources().getString(R.string.Recording_without_permission);
                    String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
                    String st3 = getResources().getString(R.string.send_failure_please);
                    try {
                        // A positive length means a usable recording; -1011 is shown with the
                        // permission message, and any other value as too short.
                        int length = voiceRecorder.stopRecoding();
                        if (length > 0) {
                        	// From here on, play, delete and upload all use the recorder's file.
                        	path = voiceRecorder.getVoiceFilePath();
                        	// The visibility ends with the play image and the operation row shown
                        	// and the record image and tip hidden.
                        	operationLinearLayout.setVisibility(View.GONE);
                        	tipTextView.setVisibility(View.VISIBLE);
                        	
           					showToast("录制语音完成");
           					end = System.currentTimeMillis();
           					playImageView.setVisibility(View.VISIBLE);
           					recordImageView.setVisibility(View.GONE);
           					operationLinearLayout.setVisibility(View.VISIBLE);
           					tipTextView.setVisibility(View.GONE);
           					// Freezes the counter so the recorded length stays on screen.
           					stop = true;
                        } else if (length == -1011) {
                        	thread.setChoose();
        					timeTextView.setText("00:00:00");
        					stop = true;
                            showToast(st1);
                        } else {
                        	thread.setChoose();
        					timeTextView.setText("00:00:00");
        					stop = true;
                            showToast(st2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(st3);
                    }

                }
                // Ends the timer loop on every release, including the discard path; the thread
                // exits after its current sleep.
                thread.setChoose();
                thread = null;
                return true;
            // Any other action, such as a cancelled gesture, drops the recording, lets go of the
            // wake lock and ends the timer loop.
            default:
                if (wakeLock.isHeld())
                    wakeLock.release();
                if (thread != null) {
                    thread.setChoose();
                    thread = null;
                }
                if (voiceRecorder != null)
                    voiceRecorder.discardRecording();
                return false;
            }
        }
    }
	
	/**
	 * Millisecond timestamps taken on press and release; end is set only when the recording is
	 * kept.
	 */
	public long start,end;
	private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
        }
    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all_back:
			finish();
			break;
			
		case R.id.iv_add_voice_to_user_play:
			// Plays whatever file path holds at the moment of the click.
			mediaPlayerS.starts(path);
			break;
			
		case R.id.btn_add_voice_to_user_del:
			freshView();
			break;
			
		case R.id.btn_add_voice_to_user_send:
			uploadVoice();
			break;
			
		case R.id.tv_add_voice_to_user_history:
			startActivity(new Intent(this, VoiceHistoryActivity.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Deletes the current file and restores the screen to its state before recording, with the
	 * time shown as zero.
	 */
	private void freshView(){
		File file = new File(path);
		if(file.exists()){
			file.delete();
		}
		playImageView.setVisibility(View.GONE);
		recordImageView.setVisibility(View.VISIBLE);
		operationLinearLayout.setVisibility(View.GONE);
		tipTextView.setVisibility(View.VISIBLE);
		timeTextView.setText("00:00:00");
	}

	// 每秒更新一次录音时长显示
	class setThread extends Thread {
		/**
		 * Cleared by setChoose from the UI thread; the loop reads it once per second.
		 */
		boolean choose = true;

		void setChoose() {
			choose = false;
		}

		public void run() {
			while (choose) {
				try {
					// Sleeping before counting makes the first shown value "00:00:01" one second
					// after the press.
					sleep(1000);
					if (!stop) {
						x++;
						Message message = new Message();
						message.what = 1;
						message.obj = AddVoiceToUserActivity.cal(x);
						// The text is posted to handler because this thread may not touch views.
						handler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
		// Stops playback and deletes the file at path, whether it was sent or not.
		mediaPlayerS.stop();
		if(path != null){
			File file = new File(path);
			if(file.exists()){
				file.delete();
			}
		}
	}
	
}
