/*
 * Start-only background service that launches one worker thread on its first start command. The
 * thread loops forever: it sleeps a minute, sends an account heartbeat if an expertId is stored in
 * the sp_for_all preferences, then repeats the login with the user name and password held by the
 * application. The worker acts as its own network observer but does nothing with results, errors
 * or repost requests.
 */
package com.zendefen.doctormanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.zendefen.doctormanager.DoctorManagerApplication;
import com.zendefen.doctormanager.action.ImAccountHeartbeatAction;
import com.zendefen.doctormanager.model.Singin;
import com.zendefen.doctormanager.net.NetManager;
import com.zendefen.doctormanager.net.NetObserver;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.AccountHeartbeatResponse;

/**
 * @定时请求服务
 */
public class MarkService extends Service {

	private StartService service;
	/**
	 * Set in onCreate and read by the worker thread on every pass.
	 */
	public SharedPreferences spForAll;
	private NetManager netManager;
	private Singin singin;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means no client can bind; the service runs only through start commands.
		return null;
	}

	@Override  
	public void onCreate() {
		super.onCreate();  
		netManager = NetManager.getManager();
		singin = new Singin(this);
		spForAll = getSharedPreferences("sp_for_all", Context.MODE_PRIVATE);
	}  

	public int onStartCommand(Intent intent, int flags, int startId) {  
		// Repeated start commands find the worker already set, so one loop thread runs per service
		// instance.
		if(service==null){
			service =new StartService();
			new Thread(service).start();
		}  

		return super.onStartCommand(intent, flags, startId);  
	}  

	public class StartService implements Runnable, NetObserver {  
		@Override
		public void run() {  

			while(true)
			{
				try {  
					// Sleeping comes first, so the first heartbeat goes out one minute after the
					// service starts.
					Thread.sleep(1*60*1000L);

					String expertId = spForAll.getString("expertId", "");
					// An empty expertId, the default when none is stored, skips the heartbeat but
					// not the login step.
					if(!expertId.equals("")){
						ImAccountHeartbeatAction imAction = new ImAccountHeartbeatAction(expertId);
						AccountHeartbeatResponse imResponse = new AccountHeartbeatResponse();
						// The last argument is the request id handed to the network layer with
						// this request.
						Request imRequest = new Request(imAction,imResponse, 0x0f35);
						netManager.excute(imRequest, this, MarkService.this);
					}

					//服务保持
					try {
						// Login runs only when both credentials are non-null, and any exception it
						// throws is caught so the loop continues.
						if(DoctorManagerApplication.getInstance().getUserName()!=null && DoctorManagerApplication.getInstance().getPassword()!=null){

							singin.setLogin(DoctorManagerApplication.getInstance().getUserName(), DoctorManagerApplication.getInstance().getPassword());

						}
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("环信登录异常");
					}

				} catch (InterruptedException e) {  
					// An interrupted sleep is only logged; the loop goes on to its next pass.
					e.printStackTrace();  
				}  
			}

		}

		@Override
		public void getResult(Request request) {

		}

		@Override
		public void notifyError(int requestId, int type, String errorInfo) {
		}

		@Override
		public void rePost(Request request) {

		}


	}  

}
