/*
 * Static entry point. Both start overloads first call b.a().a(...), then initialise the shared
 * tracker. onResume and onPause throttle tracker.b(): it runs on the first resume, and later only
 * after a pause of at least resumeInterval.
 */
package etrans.sdk;

import android.content.Context;

import etrans.sdk.release.b;
import etrans.sdk.release.d;
import etrans.sdk.release.e;

public final class ETransAgent {
	private static long lastPauseTime = 0L;

	private static long lastResumeTime = -1;
	private static long resumeInterval = 60*1000;

	private static d tracker = new d();

	public static void start(String service_id, String APID,String Key,String timeStamp,String productId, String serviceCapability, String method,Context context){
		// This overload passes null for the key and secret.
		b.a().a(null, null, context);
		tracker.a(service_id,APID,Key,timeStamp,productId,serviceCapability,method);
	}

	public static void start(String appKey, String appSecret, Context context){
		b.a().a(appKey, appSecret, context);
		tracker.a();
	}

	/**
	 * Track app durations of activity level.
	 * Call onResume on every onResume lifecycle callback of Activity.
	 */
	public static void onResume(Context context) {
		
		long currentTime = System.currentTimeMillis();
		// Example: after a pause at time t, a resume at t+30 s is skipped, while a resume at t+60
		// s calls tracker.b().
		if(lastResumeTime<0 || (currentTime-lastPauseTime)>=resumeInterval ){
			tracker.b();
			lastResumeTime = currentTime;
		}
		
	}

	public static void onPause(Context context) {
		lastPauseTime = System.currentTimeMillis();
	}
	
	public static ETransService createTransService(){
		return new e();
	}
	

	/**
	 * The private constructor keeps this class static-only.
	 */
	private ETransAgent() {
	}

}
