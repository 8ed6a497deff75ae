/*
 * Image view used as a press-and-hold voice recorder. A press starts a MediaRecorder writing to
 * external storage and a ticker thread that each second sends the elapsed time, formatted by cal,
 * to AddVoiceToUserActivity's handler. Releasing or cancelling stops both and hands the file path
 * to the registered OnlistViewButtom, deleting the file and adding a message when fewer than two
 * ticks passed or the recorder failed to stop. A getTime thread blocks new presses for 1.5 s after
 * each accepted one.
 */
package com.zendefen.doctormanager.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zendefen.doctormanager.AddVoiceToUserActivity;

import java.io.File;
import java.io.IOException;

public class VoiceMedia extends ImageView {

	/**
	 * Whole seconds counted by the ticker thread, reset to 0 when a new recording starts.
	 */
	private int x=0;  
	private String message="";
	public VoiceMedia(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init() ;
	}
	public VoiceMedia(Context context, AttributeSet attrs) {
		super(context, attrs);
		init() ;
	}
	
	public VoiceMedia(Context context) {
		super(context);
		init() ;
	}
	
	public void init(){
		
	}
	private MediaRecorder recorder;
	/**
	 * True while idle; false from an accepted press until its release or cancel is handled.
	 */
	private boolean start = true;
	public boolean canClick = true;  
	/**
	 * Set by stops so a ticker that wakes after release sends no further tick.
	 */
	private boolean stop=false;
	private setThread thread;
	private String path;
	private OnlistViewButtom viewButtom;
	private getTime time;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// While canClick is false new presses are ignored; getTime sets it back 1.5 s after each press.
			if (canClick) {  
				//设置不可点击  
				time=new getTime();
				time.start();
				canClick = false;  
				if (start) {  
					start = false;
					stop=false;
					x=0;
					// The start time is stored on the activity's static instance before recording
					// begins.
					AddVoiceToUserActivity.activity.start=System.currentTimeMillis();
					starts();
				}  
			}  
			break;
		case MotionEvent.ACTION_UP:
			// Only a press that reached starts is stopped; a release while idle does nothing.
			if (!start) {  
				try{
					stops();
					}catch(Exception e)
					{
						e.printStackTrace();
					}

				// start is reset even when stops threw, so the next press can record again.
				start = true;  
			}
			break;  
		case MotionEvent.ACTION_CANCEL:  //当手指滑出该控件，会认为抬起事件，但是不会收到ACTION_UP事件值，会收到ACTION_CANCEL
		
			if (!start) {  
				try{
					stops();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				
				
				start=true;
			}
			break;
		}

			// Consuming every event keeps the following UP or CANCEL events coming to this view.
			return true;
		
	}

	

	void starts() {
		// Without mounted external storage no recorder or ticker is created.
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		{//判断是否有外部存储设备sdcard
			path="/sdcard/xinlingSpa"+System.currentTimeMillis()+".wav";
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// The file name ends in .wav, but the output is a 3GP container with AMR narrowband
			// audio.
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			// MediaRecorder needs this order: source, format, file and encoder, then prepare, then
			// start.
			recorder.setOutputFile(path);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			try {
				recorder.prepare();
				recorder.start();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				System.out.println("MediaRecorder prepare() failed");
				e.printStackTrace();
			}

			// The ticker starts even if prepare or start failed; stops then marks the take invalid
			// when stop throws.
			thread=new setThread();
			thread.start();
		}
	}

	class setThread extends Thread{
		
		/**
		 * Cleared by setChoose; the loop ends after the sleep already in progress.
		 */
		boolean choose=true;
		void setChoose()
		{
			choose=false;
		}
		public void run()
		{
			
			//设置计时器并显示
			while(choose)
			{
				try {
					sleep(1000);
					if(!stop)
					{
					System.out.println("x..................."+x);
					 x++;
					Message msg = new Message();     // 定义了一个消息
					msg.what = 1; 
					String re=cal(x);
					msg.obj=re;
					AddVoiceToUserActivity.activity.handler.sendMessage(msg);
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	void stops(){
		
		stop=true;
	
		//设置本线程false退出
		thread.setChoose();
		thread=null;
		//停止录音程序，录音太短或没有开始录音时stop会抛出异常，这样的录音无效
		boolean recorded=true;
		try {
			// stop throws RuntimeException when no valid audio was captured, which marks the
			// recording invalid.
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
			recorded=false;
		}
		// The recorder is released in every case so the microphone is freed.
		recorder.release();
		recorder=null;
		// x counts whole elapsed seconds, so a 1.8 s hold gives x = 1. Under 2, or when the
		// recorder failed, the file is deleted and the message is passed on.
		if(x<2||!recorded)//不到2秒无效录音
		{
			File file=new File(path);
			file.delete();
			message="录音时间必须大于2秒";
			

			// The listener must be set through setOnlistViewButtom before any recording ends.
			viewButtom.setPath(path,message);
		}else
		{
			viewButtom.setPath(path,"");
		}

	}
	
	/**
	 * Formats seconds as hh:mm:ss. For 3725, h is 1, temp is 125, d is 2 and s is 5, giving
	 * 01:02:05; for 125 the lower branch gives 00:02:05; exactly 3600 takes the lower branch and
	 * gives 00:60:00.
	 */
	public static String cal(int second){   
		int h=0;   
		int d=0;   
		int s=0;   
		int temp=second%3600;   
		if(second>3600){   
			h=second/3600;   
			if(temp!=0){   
				if(temp>60){   
					d=temp/60;   
					if(temp%60!=0){   
						s=temp%60;   
					} }else{   
						s=temp;   
					}   
			} }else{   
				d=second/60;   
				if(second%60!=0){   
					s=second%60;   
				} }   
		// Each part is padded with a zero below 10; values of 100 or more print in full.
		String sh="",sd="",ss="";   
		if(s<10){   
			ss="0"+s;   
		}else{   
			ss=s+"";   
		}   
		if(d<10){   
			sd="0"+d;   
		}else{   
			sd=d+"";   
		}   
		if(h<10){   
			sh="0"+h;   
		}else{   
			sh=h+"";   
		}   
		return sh+":"+sd+":"+ss;   
	}  
	public void setOnlistViewButtom(OnlistViewButtom onlistViewButtom) {
		this.viewButtom =onlistViewButtom;
	}

	public interface OnlistViewButtom {
		 public void setPath(String paths, String mess);
	}

	/**
	 * Sets canClick back to true 1.5 s after it starts; if interrupted, presses stay blocked.
	 */
	public class getTime extends Thread
	{
		public void run()
		{
			try {
				sleep(1500);
				canClick=true;
				time=null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
	}

	
	
}
