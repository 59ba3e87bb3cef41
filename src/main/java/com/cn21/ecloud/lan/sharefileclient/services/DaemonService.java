/*
 * Android service that keeps the LAN share client running. Each start command passes the intent's
 * cloudId and familyId, with mHandler, to ShareFileClient.start. Messages the client sends to that
 * handler go through DaemonHandler to postEvent, which reposts them on the event bus under the tag
 * "DaemonService". The service is registered on the bus from onCreate until onDestroy, and
 * "REFRESH_DEVICE_TAB" events in that span make the client refresh.
 */
package com.cn21.ecloud.lan.sharefileclient.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.cn21.ecloud.lan.sharefileclient.ShareFileClient;
import com.cn21.ecloud.lan.sharefileclient.bean.GeneralEventBean;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Hosts the LAN share client and forwards its handler messages to the event bus.
 */
public class DaemonService extends Service {
	/**
	 * It is built during field initialisation, so it uses the looper of the thread that constructs
	 * the service, and postEvent runs on that thread.
	 */
	Handler mHandler = new DaemonHandler(this);
	
	public class DaemonBinder extends Binder {
	}
	
	@Subscriber(tag = "REFRESH_DEVICE_TAB")   
	public void onRefreshDeviceRequest(GeneralEventBean bean) {  
		// A null bean, or a bean without the refresh flag, is ignored.
		if(bean != null && bean.isNotifyRefreshEvent()){
			ShareFileClient.getInstance().refresh();
		}
	}
	
	final void postEvent(Object evt){
		// Subscribers on the tag "DaemonService" receive a bean built with 1 whose data is the
		// message's obj, passed on unchanged.
		GeneralEventBean bean = new GeneralEventBean(1);
		bean.data = evt;
		EventBus.getDefault().post(bean,"DaemonService");	
	}
	
	private DaemonBinder binder = new DaemonBinder();
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		Log.d("DaemonService", "DaemonService---------->>onCreate");
		super.onCreate();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		Log.d("DaemonService", "DaemonService---------->>onDestroy");
		ShareFileClient.getInstance().destroy();
		// This removes every queued message, so nothing is posted to the bus after the client is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		/**
		 * START_STICKY：如果service进程被kill掉，保留service的状态为开始状态，但不保留递送的intent对象。
		 * 随后系统会尝试重新创建service，由于服务状态为开始状态，所以创建服务后一定会调用onStartCommand(Intent,int,int)方法。
		 * 如果在此期间没有任何启动命令被传递到service，那么参数Intent将为null。
		 * START_NOT_STICKY：“非粘性的”。使用这个返回值时，如果在执行完onStartCommand后，服务被异常kill掉，系统不会自动重启该服务。
		 * START_REDELIVER_INTENT：重传Intent。使用这个返回值时，如果在执行完onStartCommand后，服务被异常kill掉，
		 * 系统会自动重启该服务，并将Intent的值传入。
		 */
		Log.d("DaemonService", "DaemonService---------->>onStartCommand");
		String cloudId = intent.getStringExtra("cloudId");
    	String familyId = intent.getStringExtra("familyId");
		// This runs on every start command, not only the first, so a repeated startService calls
		// start again with the new ids.
		ShareFileClient.getInstance().start(cloudId,familyId,mHandler);
		// Makes the system restart the service after a kill and pass the last intent again, so
		// start receives the same cloudId and familyId.
		return Service.START_REDELIVER_INTENT;
	}
	
	
}
