/*
 * Image view that records voice while held down. An accepted press starts a MediaRecorder writing
 * a timestamped file to external storage and a ticker thread that each second posts the count,
 * formatted by cal, to AddVoiceActivity's handler as message type 1. On release or cancel both
 * stop and the OnlistViewButtom listener gets the path, with a warning message and the file
 * deleted when under two ticks passed or stopping failed. A getTime thread holds off the next
 * press for 1.5 s.
 */
package com.zendefen.doctormanager.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zendefen.doctormanager.AddVoiceActivity;

import java.io.File;
import java.io.IOException;

public class VoiceMedia2 extends ImageView {

	/**
	 * Seconds counted by the ticker thread; set to 0 at the start of each recording.
	 */
	private int x=0;  
	private String message="";
	public VoiceMedia2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init() ;
	}
	public VoiceMedia2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init() ;
	}
	
	public VoiceMedia2(Context context) {
		super(context);
		init() ;
	}
	
	public void init(){
		
	}
	private MediaRecorder recorder;
	/**
	 * True when no recording is in progress; an accepted press sets it false until release or
	 * cancel.
	 */
	private boolean start = true;
	public boolean canClick = true;  
	/**
	 * Tells the ticker to stop sending once stops has run.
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
			// A press is ignored until 1.5 s after the previous one, when getTime sets canClick back
			// to true.
			if (canClick) {  
				//设置不可点击  
				time=new getTime();
				time.start();
				canClick = false;  
				if (start) {  
					start = false;
					stop=false;
					x=0;
					// Unlike the ticker, no start time is recorded on the activity here.
					starts();
				}  
			}  
			break;
		case MotionEvent.ACTION_UP:
			// Only a press that started a recording is stopped; a stray release while idle is
			// ignored.
			if (!start) {  
				try{
					stops();
					}catch(Exception e)
					{
						e.printStackTrace();
					}

				// Reset even if stops threw, so a failed stop does not lock out later recordings.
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

			// Returning true for every event keeps the UP or CANCEL for this press coming to this
			// view.
			return true;
		
	}

	

	void starts() {
		// Nothing is recorded when external storage is not mounted.
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		{//判断是否有外部存储设备sdcard
			path="/sdcard/xinlingSpa"+System.currentTimeMillis()+".wav";
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// The output is 3GP with AMR narrowband audio, whatever the .wav file name.
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			// MediaRecorder requires source, format, file and encoder in this order, then prepare
			// before start.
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

			// The ticker starts even when prepare or start failed; stops catches the failed stop
			// that follows.
			thread=new setThread();
			thread.start();
		}
	}

	class setThread extends Thread{
		
		/**
		 * setChoose clears this, and the loop exits once the current one-second sleep ends.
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
					AddVoiceActivity.activity.handler.sendMessage(msg);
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
			// stop throws RuntimeException when nothing valid was captured, so the recording is
			// treated as invalid.
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
			recorded=false;
		}
		// Released whether or not stop succeeded.
		recorder.release();
		recorder=null;
		// A hold shorter than two ticks, such as 1.5 s giving x = 1, or a failed recorder deletes
		// the file and reports the message.
		if(x<2||!recorded)//不到2秒无效录音
		{
			File file=new File(path);
			file.delete();
			message="录音时间必须大于2秒";
			

			// setOnlistViewButtom must have been called before the first recording ends.
			viewButtom.setPath(path,message);
		}else
		{
			viewButtom.setPath(path,"");
		}

	}
	
	/**
	 * Splits seconds into hours, minutes and seconds for display. For 4000, h is 1 and temp is
	 * 400, giving 06 minutes and 40 seconds, so 01:06:40; for 59 the lower branch gives 00:00:59.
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
		// Parts below 10 get a leading zero, so 5 seconds prints as 05.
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
	 * Waits 1.5 s, then re-enables presses and clears the time field; an interrupt leaves presses
	 * blocked.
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
