/*
 * Shows an offline appointment and lets the user confirm it. onCreate fills the views, starts the
 * detail request, formats the day and slot text, and starts the head image load. The detail reply
 * chooses the button background and tip text by state. For the waiting state, when
 * Model.compare_date is below zero, it also starts a countdown thread that posts to handler2 every
 * minute. The button sends the confirmation only while stateStr holds the confirm value, and a
 * reply with code 0 closes the screen.
 */
package com.zendefen.doctormanager.three;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.GetFaceDetailsAction;
import com.zendefen.doctormanager.model.Model;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.JellyCache;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.GetFacelDetailsResponse;
import com.zendefen.doctormanager.three.action.LineOkAction;
import com.zendefen.doctormanager.three.response.LineOkResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

/**
 * Shows one offline appointment. Fields come from intent extras, the state is refreshed by reply
 * GET_FACE_DETAILS, and a confirmation is sent with request LINE_OK_ID.
 */
public class LineDetailsActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView back;
	private TextView titles;
	private TextView name,money,time,phone,content,yes1;
	/**
	 * Eight characters: substrings 0-4, 4-6 and 6-8 are joined with dashes as year, month and day.
	 */
	private String day;
	/**
	 * A comma-separated list of start times, split when the time line is built.
	 */
	private String times;
	private String id;
	private TextView state,addr;
	private ImageView head,ages;
	private String url;
	private TextView ts;
	private ImageView imgtime;
	private TextView tipTextView;
	private String stateStr;
	private JellyCache.LoadImage loadImage;
	/**
	 * Keeps the countdown thread looping; handler2 clears it at zero and onDestroy clears it when
	 * the screen closes.
	 */
	private boolean isopen=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_details_activity);
		back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		titles = (TextView) findViewById(R.id.tv_all_title);
		name = (TextView) findViewById(R.id.line_details_activity_name);
		money = (TextView) findViewById(R.id.line_details_activity_money);
		time = (TextView) findViewById(R.id.line_details_activity_time);
		phone = (TextView) findViewById(R.id.line_details_activity_phone);
		content = (TextView) findViewById(R.id.line_details_activity_content);
		yes1 = (TextView) findViewById(R.id.line_details_activity_yes1);
		state = (TextView) findViewById(R.id.line_details_activity_state);
		addr = (TextView) findViewById(R.id.line_details_activity_addr);
		head = (ImageView) findViewById(R.id.line_details_activity_head);
		ages = (ImageView) findViewById(R.id.line_details_activity_ages);
		ts = (TextView) findViewById(R.id.line_details_activity_ts);
		imgtime = (ImageView) findViewById(R.id.line_details_activity_imgtime);
		tipTextView = (TextView) findViewById(R.id.tv_line_details_tip);
		titles.setText(R.string.make_appointment_lin);
		//显示用户名,为空时显示匿名
		if(StringUtils.isEmpty(getIntent().getStringExtra("name")))
		{
			// StringUtils.isEmpty decides, so a missing or empty name shows this fixed text.
			name.setText("\u533f\u540d\u7528\u6237");
		}
		else
		{
			name.setText(getIntent().getStringExtra("name"));
		}
		day=getIntent().getStringExtra("day");
		times=getIntent().getStringExtra("times");
		id=getIntent().getStringExtra("id");
		// day and times are read above first because the GET_FACE_DETAILS handler builds the
		// appointment time from them.
		getFaceDetails();
		
		// A successful GET_FACE_DETAILS reply overwrites this, and onClick tests whichever value
		// is current.
		stateStr=getIntent().getStringExtra("stateStr");
		if(getIntent().getStringExtra("gender").equals("1"))
		{
			ages.setImageDrawable(getResources().getDrawable(R.drawable.fight_man_icon));
		}
		else
		{
			ages.setImageDrawable(getResources().getDrawable(R.drawable.fight_woman_icon));
		}
		content.setText(getIntent().getStringExtra("content"));
		phone.setText(getIntent().getStringExtra("phone"));

		StringBuffer timeShowBuffer = new StringBuffer();
		// Each start time is paired with Model.setTime(oneTime, 1) as "start-result" and followed
		// by one space. A value "a,b" therefore yields two pairs with a trailing space.
		String[] timesArray = times.split(",");
		int size = timesArray.length;
		for (int i = 0; i < size ; i++)
		{
			String oneTime = timesArray[i];
			String timeShow = oneTime + "-" + Model.setTime(oneTime, 1);
			timeShowBuffer.append(timeShow);
			timeShowBuffer.append(" ");
		}
		// The day is split 4-2-2 into a dashed date, followed by two spaces and the slot pairs.
		time.setText(day.substring(0, 4)+"-"+day.substring(4,6)+"-"+day.substring(6, 8)+"  "+timeShowBuffer.toString());
		money.setText(getIntent().getStringExtra("money")+"\u5143");
		addr.setText(getIntent().getStringExtra("addr"));
		url=getIntent().getStringExtra("headUrl");
		//显示图片
		loadImage=new JellyCache.LoadImage();
		loadImage.addTask(url,head, false);
		loadImage.doTask(handler);
		yes1.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	public void setMessage()
	{
		// An empty string is sent when no auth_id is stored.
		String auth_id = spForAll.getString("auth_id", "");
		LineOkAction action=new LineOkAction(auth_id,id);
		LineOkResponse response = new LineOkResponse();
		Request request = new Request(action, response, Const.LINE_OK_ID);
		netManager.excute(request, this, this);
	}
	//获取线下预约详情
	private void getFaceDetails()
	{
		GetFaceDetailsAction action = new GetFaceDetailsAction(id);
		GetFacelDetailsResponse response = new GetFacelDetailsResponse();
		Request request = new Request(action, response, Const.GET_FACE_DETAILS);
		netManager.excute(request, this,this);
		showProgress("\u6b63\u5728\u83b7\u53d6\u7ebf\u4e0b\u9884\u7ea6\u8be6\u60c5\uff0c\u8bf7\u7a0d\u5019\uff01");	
	}
	@Override
	public void getResult(Request request)
	{
		super.getResult(request);
		switch (request.getType())
		{
		case Const.GET_FACE_DETAILS:
			GetFacelDetailsResponse detailsResponse = (GetFacelDetailsResponse)request.getResponse();
			// This reply's code is compared as the String "0", while the LINE_OK_ID reply compares
			// an int 0.
			if ("0".equals(detailsResponse.code))
			{
				// The server's state replaces the extra value, so both the button label and
				// onClick follow the server.
				stateStr=detailsResponse.lineData.stateStr;
				state.setText(stateStr);
				yes1.setText(stateStr);
				// The first two state texts get blue_btn, and the confirm and in-progress texts
				// get login_submit_bg. Every other state gets login_submit_bg_false, with tip two
				// for one text and tip three for the rest.
				if("\u5df2\u521b\u5efa\uff0c\u7b49\u5f85\u9884\u7ea6\u5f00\u59cb".equals(stateStr)){
					yes1.setBackgroundResource(R.drawable.blue_btn);
					tipTextView.setText(getResources().getString(R.string.tel_details_tip_one));
					// The countdown and its icon start only when Model.compare_date returns below
					// zero for the full dashed-date-plus-times string.
					if(Model.compare_date(day.substring(0, 4)+"-"+day.substring(4,6)+"-"+day.substring(6, 8)+"  "+times)<0)
					{
						new Thread(new setTime()).start();
						imgtime.setVisibility(View.VISIBLE);
					}
				}else if("\u6b63\u5728\u670d\u52a1\u4e2d".equals(stateStr)){
					yes1.setBackgroundResource(R.drawable.blue_btn);
					tipTextView.setText(getResources().getString(R.string.tel_details_tip_one));
				}else if("\u670d\u52a1\u5b8c\u6210\u786e\u8ba4".equals(stateStr) || "\u670d\u52a1\u8fdb\u884c\u4e2d".equals(stateStr)){
					yes1.setBackgroundResource(R.drawable.login_submit_bg);
					tipTextView.setText(getResources().getString(R.string.tel_details_tip_one));
				}else{
					yes1.setBackgroundResource(R.drawable.login_submit_bg_false);
					if("\u4ea4\u6613\u5b8c\u6210".equals(stateStr)){
						tipTextView.setText(getResources().getString(R.string.tel_details_tip_two));
					}else{
						tipTextView.setText(getResources().getString(R.string.tel_details_tip_three));
					}
				}
			}
			else
			{
				// A non-"0" code shows the server message and leaves the extra-based state in
				// place.
				showToast(detailsResponse.msg);
			}
			
			break;
		case Const.LINE_OK_ID:
		{
			LineOkResponse response =(LineOkResponse) request.getResponse();
			showToast(response.msg);
			// The message is toasted whatever the code; only code 0 closes the screen.
			if(response.code==0)
			{
				finish();
			}
			break;
		}
		default:
			break;
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.line_details_activity_yes1:
			// Clicks in any other state do nothing, so a confirmation goes out only from the
			// confirm state.
			if("\u670d\u52a1\u5b8c\u6210\u786e\u8ba4".equals(stateStr)) {
				setMessage();
			}
			
			break;
		case R.id.iv_all_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The countdown thread ends at its next check instead of running on for a closed screen.
		isopen = false;
	}
	public class setTime implements Runnable
	{
		@Override
		public void run()
		{
			//循环每分钟发送一次消息
			while (isopen)
			{
				try
				{
					Message message = new Message();
					handler2.sendMessage(message);
					// The message is sent before sleeping, so the first update shows at once and
					// later ones a minute apart.
					Thread.sleep(60000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	private Handler handler2 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// This builds the same date-and-times text as the GET_FACE_DETAILS check. At zero
			// minutes the timer loop is told to stop after its current sleep.
			if(Model.getTimes(day.substring(0, 4)+"-"+day.substring(4,6)+"-"+day.substring(6, 8)+"  "+times).equals("0\u5206"))
			{
				// Once this is false the thread exits after its current sleep, so this branch runs
				// at most once.
				isopen = false;
				ts.setText("\u8bf7\u4e0e\u7528\u6237\u53ca\u65f6\u6c9f\u901a");
				imgtime.setVisibility(View.GONE);
			}
			else
			{
				// Model.getTimes is called a second time on the same string to build the
				// remaining-time text.
				ts.setText("\u8ddd\u79bb\u9884\u7ea6\u65f6\u95f4\u8fd8\u6709"+Model.getTimes(day.substring(0, 4)+"-"+day.substring(4,6)+"-"+day.substring(6, 8)+"  "+times));
			}
		}
	};
	public Handler handler = new Handler ()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg is not read. The bitmap is looked up in the memory cache by url, and a cache
			// miss keeps the current image.
			Bitmap b=loadImage.getMemoryCache().getBitmapFromCache(url);
			if (b!=null)
			{
				head.setImageBitmap(b);
			}

		}
	};
}
