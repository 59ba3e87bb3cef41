/*
 * Extends the library's AVTransport service so that each control request from a remote controller
 * is also announced inside the app before the inherited state machine handles it. Play, pause and
 * stop each send their own package-scoped broadcast and then delegate. setAVTransportURI also
 * reads a content format and title from the metadata through CommonUtil. If a format is found, it
 * broadcasts the URI with both values and starts the picture, music or video activity that matches
 * the format's prefix, and only then passes the URI to the state machine.
 */
package com.cn21.ecloud.dlna.player;

import android.content.Intent;
import android.text.TextUtils;

import com.cn21.android.util.DLog;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.dlna.notification.DlnaNotification;
import com.cn21.ecloud.dlna.util.CommonUtil;
import com.cn21.ecloud.tv.activity.dlna.DlnaMusicActivity;
import com.cn21.ecloud.tv.activity.dlna.DlnaPictureActivity;
import com.cn21.ecloud.tv.activity.dlna.DlnaVideoActivity;

import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.avtransport.AVTransportException;
import org.teleal.cling.support.avtransport.impl.AVTransportService;
import org.teleal.cling.support.avtransport.impl.AVTransportStateMachine;
import org.teleal.cling.support.avtransport.impl.state.AbstractState;
import org.teleal.cling.support.model.AVTransport;

public class MyAVTranspostService extends AVTransportService<AVTransport> {

	private static final String TAG = "MyAVTranspostService";

	/**
	 * MediaPlayerBuilder uses this constructor with PlayerStateMachine and PlayerNoMediaPresent;
	 * the superclass builds the per-instance state machine from these classes.
	 */
	public MyAVTranspostService(
			Class<? extends AVTransportStateMachine> stateMachineDefinition,
			Class<? extends AbstractState> initialState) {
		super(stateMachineDefinition, initialState);
	}

	/**
	 * Same as above, but also names the transport class that the superclass creates for each
	 * instance.
	 */
	public MyAVTranspostService(
			Class<? extends AVTransportStateMachine> stateMachineDefinition,
			Class<? extends AbstractState> initialState,
			Class<AVTransport> transportClass) {
		super(stateMachineDefinition, initialState, transportClass);
	}

	@Override
	public void setAVTransportURI(UnsignedIntegerFourBytes instanceId,
			String currentURI, String currentURIMetaData)
			throws AVTransportException {
		DLog.i(TAG, "setAVTransportURI() execute on thread of "
				+ Thread.currentThread().getName());
		
		// 广播 seturl 事件
		String contentFormat = CommonUtil
				.obtainContentFormat(currentURIMetaData);
		String contentTitle = CommonUtil.obtainTitle(currentURIMetaData);
		DLog.i(TAG, "contentFormat is " + contentFormat);
		// When the metadata yields no content format, nothing is broadcast and no activity starts;
		// the URI only reaches the state machine.
		if (TextUtils.isEmpty(contentFormat)) {
			super.setAVTransportURI(instanceId, currentURI, currentURIMetaData);
			return;
		}

		Intent intent = new Intent(DlnaNotification.ACTION_SETURL);
		intent.putExtra(DlnaNotification.EXTRAS_SETURL, currentURI);
		intent.putExtra(DlnaNotification.EXTRAS_CONTENT_FORMAT, contentFormat);
		intent.putExtra(DlnaNotification.EXTRAS_CONTENT_TITLE, contentTitle);
		// Restricting the intent to this package means only receivers inside the app get the URI.
		intent.setPackage(ApplicationEx.app.getPackageName());

		ApplicationEx.app.sendBroadcast(intent);
		DLog.i(TAG, "发送seturl（）广播" + "  and uri=" + currentURI
				+ " currentURIMetaData" + (currentURIMetaData));
		
		//start corresponding activity
		if (contentFormat.startsWith("image")){
			// The format is matched by prefix. "image/jpeg" opens the picture activity,
			// "audio/mpeg" the music activity and "video/mp4" the video activity; any other
			// format, such as "text/plain", is only logged. Each starter carries the same three
			// extras as the broadcast.
			Intent starter = new Intent(ApplicationEx.app, DlnaPictureActivity.class);
			starter.putExtra(DlnaNotification.EXTRAS_SETURL, currentURI);
			starter.putExtra(DlnaNotification.EXTRAS_CONTENT_FORMAT, contentFormat);
			starter.putExtra(DlnaNotification.EXTRAS_CONTENT_TITLE, contentTitle);
			// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the application
			// context rather than from an activity.
			starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationEx.app.startActivity(starter);
			DLog.i(TAG, "startActivity " + DlnaPictureActivity.class.getName());
		}else if (contentFormat.startsWith("audio")){
			Intent starter = new Intent(ApplicationEx.app, DlnaMusicActivity.class);
			starter.putExtra(DlnaNotification.EXTRAS_SETURL, currentURI);
			starter.putExtra(DlnaNotification.EXTRAS_CONTENT_FORMAT, contentFormat);
			starter.putExtra(DlnaNotification.EXTRAS_CONTENT_TITLE, contentTitle);
			starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationEx.app.startActivity(starter);
			DLog.i(TAG, "startActivity " + DlnaMusicActivity.class.getName());
		}else if (contentFormat.startsWith("video")){
			Intent starter = new Intent(ApplicationEx.app, DlnaVideoActivity.class);
			starter.putExtra(DlnaNotification.EXTRAS_SETURL, currentURI);
			starter.putExtra(DlnaNotification.EXTRAS_CONTENT_FORMAT, contentFormat);
			starter.putExtra(DlnaNotification.EXTRAS_CONTENT_TITLE, contentTitle);
			starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationEx.app.startActivity(starter);
			DLog.i(TAG, "startActivity " + DlnaVideoActivity.class.getName());
		}else{
			DLog.i(TAG, "unknown content format :" + contentFormat);
		}

		// The superclass runs last, so the broadcast and activity start come before the
		// transport's current state handles the URI in its setTransportURI.
		super.setAVTransportURI(instanceId, currentURI, currentURIMetaData);
	}

	/**
	 *广播stop事件
	 */
	@Override
	public void stop(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
		// The broadcast goes out before the state machine handles stop, so in-app receivers hear
		// of it before the state changes.
		Intent intent = new Intent(DlnaNotification.ACTION_STOP);
		intent.setPackage(ApplicationEx.app.getPackageName());
		ApplicationEx.app.sendBroadcast(intent);

		DLog.i(TAG, "发送stop（）广播");

		super.stop(instanceId);
	}

	/**
	 *广播pause事件
	 */
	@Override
	public void pause(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
		// As with stop, receivers are notified first, and then the current state decides the
		// transition.
		Intent intent = new Intent(DlnaNotification.ACTION_PAUSE);
		intent.setPackage(ApplicationEx.app.getPackageName());
		ApplicationEx.app.sendBroadcast(intent);

		DLog.i(TAG, "发送pause（）广播");

		super.pause(instanceId);
	}

	/**
	 *广播play事件
	 */
	@Override
	public void play(UnsignedIntegerFourBytes instanceId, String speed)
			throws AVTransportException {
		// The requested speed is not put in the broadcast; only the state machine receives it.
		Intent intent = new Intent(DlnaNotification.ACTION_PLAY);
		intent.setPackage(ApplicationEx.app.getPackageName());
		ApplicationEx.app.sendBroadcast(intent);

		DLog.i(TAG, "发送play（）广播");

		super.play(instanceId, speed);
	}
}
