/*
 * Shows one private-doctor service order built from intent extras, loads the client's head image,
 * and asks the server for the service item list. When the state extra is "1", a background thread
 * posts to handler2 once a minute. handler2 shows the time remaining until expireDate; at zero it
 * swaps the pending views for the finished ones and clears isopen so the thread stops. The image
 * loader calls back through handler, which looks the bitmap up in the memory cache by url.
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
import com.zendefen.doctormanager.model.Model;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.JellyCache;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.three.action.DoctorServiceAction;
import com.zendefen.doctormanager.three.response.DoctorServiceResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

public class DoctorActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView back;
	private TextView titles,money,ts,yes,yes2,state;
	/**
	 * url is the head image address; it is used both to queue the load and to find the cached
	 * bitmap in handler.
	 */
	private String url,id;
	private TextView phone,content,time,name;
	private ImageView ages,head,imatime;
	private TextView tipTextView;
	private JellyCache.LoadImage loadImage;
	/**
	 * Read by handler2 on the main thread. The timer thread starts before this is assigned, but
	 * its first message cannot be handled until onCreate returns, and by then expireDate is set.
	 */
	private String expireDate;
	/**
	 * handler2 clears this once the remaining time reaches zero, and onDestroy when the screen
	 * closes. The timer thread exits on its next loop check, after its current sleep.
	 */
	private boolean isopen=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_activity);
		back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		titles = (TextView) findViewById(R.id.tv_all_title);
		state = (TextView) findViewById(R.id.doctor_activity_state);
		money = (TextView) findViewById(R.id.doctor_activity_money);
		phone = (TextView) findViewById(R.id.doctor_activity_phone);
		content = (TextView) findViewById(R.id.doctor_activity_content);
		time = (TextView) findViewById(R.id.doctor_activity_time);
		ages = (ImageView) findViewById(R.id.doctor_activity_ages);
		name = (TextView) findViewById(R.id.doctor_activity_name);
		head = (ImageView) findViewById(R.id.doctor_activity_head);
		ts = (TextView) findViewById(R.id.doctor_activity_ts);
		yes = (TextView) findViewById(R.id.doctor_activity_yes);
		yes2 = (TextView) findViewById(R.id.doctor_activity_yes2);
		imatime = (ImageView) findViewById(R.id.doctor_activity_imgtime);
		tipTextView = (TextView) findViewById(R.id.tv_doc_details_tip);
		back.setOnClickListener(this);
		loadImage=new JellyCache.LoadImage();
		titles.setText("\u79c1\u4eba\u5fc3\u7406\u987e\u95ee");
		url=getIntent().getStringExtra("headUrl");
		id=getIntent().getStringExtra("id");
		loadImage.addTask(url, head, false);
		// doTask receives handler so the loaded image is applied on the main thread.
		loadImage.doTask(handler);
		// Any state other than "1" is shown as finished and starts no timer.
		if(getIntent().getStringExtra("state").equals("1"))
		{
			state.setText("\u5df2\u521b\u5efa");
			new Thread(new setTime()).start();
			yes.setVisibility(View.VISIBLE);	
			tipTextView.setVisibility(View.VISIBLE);
			imatime.setVisibility(View.VISIBLE);
		}
		else
		{
			state.setText("\u5b8c\u6210");
			yes2.setVisibility(View.VISIBLE);
		}
		money.setText(getIntent().getStringExtra("money"));
		expireDate = getIntent().getStringExtra("expireDate");
		name.setText(getIntent().getStringExtra("name"));
		phone.setText(getIntent().getStringExtra("phone"));
		time.setText(getIntent().getStringExtra("create_time")+"(\u5f00\u59cb)\n"+expireDate+"(\u7ed3\u675f)");
		if(getIntent().getStringExtra("gender").equals("1"))
		{
			ages.setImageDrawable(getResources().getDrawable(R.drawable.fight_man_icon));
		}
		else
		{
			ages.setImageDrawable(getResources().getDrawable(R.drawable.fight_woman_icon));
		}
		getService();
	}
	public void getService()
	{
		DoctorServiceAction action = new DoctorServiceAction(this.id);
		DoctorServiceResponse response = new DoctorServiceResponse();
		// PRIVATEdOCTORID must match the case in getResult.
		Request request = new Request(action, response, Const.PRIVATEdOCTORID);
		// This activity is both the observer and the context, so the reply arrives in getResult.
		netManager.excute(request, this, this);
	}
	@Override
	public void getResult(Request request)
	{
		super.getResult(request);
		switch (request.getType())
		{
		case Const.PRIVATEdOCTORID:
		{
			DoctorServiceResponse response=(DoctorServiceResponse) request.getResponse();
			// A nonzero code leaves the content view unchanged.
			if(response.code==0)
			{
				// A single item shows as "1." plus the item, with no trailing spaces.
				if(response.list.size()==1)
				{
					content.setText("1."+response.list.get(0));
				}
				else
				{
					// Items A and B give "1.A  " and then "1.A  2.B  ": each entry is numbered
					// from 1 and followed by two spaces. With an empty list the loop never runs
					// and s stays null.
					String s=null;
					for(int i=0;i<response.list.size();i++)
					{
						if(i==0)
						{
							s="1."+response.list.get(i)+"  ";
						}
						else
						{
							s+=(i+1)+"."+response.list.get(i)+"  ";
						}
					}
					content.setText(s);
				}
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
					// The message is sent before the sleep, so the first update appears at once
					// and later ones follow a minute apart.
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
			// A match with this literal means the service time has run out. Any other value from
			// Model.getTimes is shown as the remaining time.
			if(Model.getTimes(expireDate).equals("0\u5206"))
			{
				yes2.setVisibility(View.VISIBLE);
				yes.setVisibility(View.GONE);
				tipTextView.setVisibility(View.GONE);
				// Once this is false, no further messages arrive: the thread leaves its loop when
				// its current sleep ends.
				isopen = false;
				imatime.setVisibility(View.GONE);
			}
			else
			{
				ts.setText("\u8ddd\u79bb\u670d\u52a1\u65f6\u95f4\u7ed3\u675f\u8fd8\u6709"+Model.getTimes(expireDate));
			}
		}
	};
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg is not read. The bitmap is taken from the memory cache by url, and a cache miss
			// keeps the current image.
			Bitmap b=loadImage.getMemoryCache().getBitmapFromCache(url);
			if (b!=null)
			{
				head.setImageBitmap(b);
			}

		}
	};
}
