/*
 * OpenGL surface view that plays device media by handing every call to one VideoStreamPlayer,
 * which both constructors create with the view itself as an argument. Live, multi-channel,
 * recorded, cloud and local-file playback each have an init method that passes the caller's
 * callbacks straight through. The nested callback interfaces are how the player reports channel
 * creation, first frame, play state, talk volume and timestamps back to the caller. The view holds
 * no state besides the player, and destroy forwards to the player's destroy.
 */
package com.evlevio.smarthome.viewer.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evlevio.smarthome.viewer.bean.config.LocalFileInfo;
import com.evlevio.smarthome.viewer.bean.config.MultiMediaParam;
import com.evlevio.smarthome.viewer.business.impl.VideoStreamPlayer;
import com.evlevio.smarthome.viewer.business.impl.ViewerPlayer;
import com.evlevio.smarthome.viewer.callback.IReGetMultiParamListener;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

public class ZJMediaRenderView extends GLSurfaceView {

	private ViewerPlayer player;

	/**
	 * Used for layout inflation; like the other constructor it creates the player at once, so
	 * later methods always find a player.
	 */
	public ZJMediaRenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPlayer(context);
	}

	public ZJMediaRenderView(Context context) {
		super(context);
		initPlayer(context);
	}

	/**
	 * Package-private and called from both constructors; calling it again assigns a new player
	 * over the current one.
	 */
	void initPlayer(Context mContext) {
		player = new VideoStreamPlayer(mContext, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// Touches reach the player only while scaling is enabled through enableScale; otherwise
		// false is returned and this view does not consume the event.
		if (player.isScaleEnabled()) {
			result = player.onTouch(event);
		}
		return result;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		player.setGestureDetector(gestureDetector);
	}

	public void activateVoice() {
		player.activateVoice();
	}

	/**
	 * Returns whatever the player's captureFrame yields; the view does no conversion of the
	 * bitmap.
	 */
	public Bitmap captureVideoImage() {
		return player.captureFrame();
	}

	public void destroy() {
		player.destroy();
	}

	public void enableScale(boolean enable) {
		player.enableScale(enable);
	}

	public LocalFileInfo getLocalFileInfo(String path) {
		return player.getLocalFileInfo(path);
	}

	public void initCloudStream(String deviceId, String fileName,
			StreamChannelCreatedCallback playStreamChannelCallback,
			FirstVideoFrameShowCallback firstVideoFrameRenderCallback,
			PlayCallback playCallback,
			TimeStampChangedCallback timeStampChangedCallback) {
		player.initCloudStream(deviceId, fileName, playStreamChannelCallback,
				firstVideoFrameRenderCallback, playCallback,
				timeStampChangedCallback);
	}

	/**
	 * Overload without credentials: passes empty strings as appId and companyId to
	 * initCloudStreamPs.
	 */
	public void initCloudStreamPs(String deviceId, String startTime,
			String timeInterval, String endTime,
			StreamChannelCreatedCallback playStreamChannelCallback,
			FirstVideoFrameShowCallback firstVideoFrameRenderCallback,
			PlayCallback playCallback,
			TimeStampChangedCallback timeStampChangedCallback) {
		player.initCloudStreamPs(deviceId, startTime, timeInterval, endTime, "", "",
				playStreamChannelCallback, firstVideoFrameRenderCallback,
				playCallback, timeStampChangedCallback);
	}

	/**
	 * Overload without credentials: passes empty strings as appId and companyId to
	 * initDownCloudStreamPs.
	 */
	public void initDownCloudStreamPs(String deviceId,
			StreamChannelCreatedCallback playStreamChannelCallback,
			FirstVideoFrameShowCallback firstVideoFrameRenderCallback,
			PlayCallback playCallback,
			TimeStampChangedCallback timeStampChangedCallback) {
		player.initDownCloudStreamPs(deviceId, "", "", playStreamChannelCallback,
				firstVideoFrameRenderCallback, playCallback,
				timeStampChangedCallback);
	}

	public void initLocalFileStream(String path,
			StreamChannelCreatedCallback playStreamChannelCallback,
			FirstVideoFrameShowCallback firstVideoFrameRenderCallback,
			PlayCallback playCallback,
			TimeStampChangedCallback timeStampChangedCallback) {
		player.initLocalFileStream(path, playStreamChannelCallback,
				firstVideoFrameRenderCallback, playCallback,
				timeStampChangedCallback);
	}

	/**
	 * Differs from initRealTimeStream only in passing true to playLive together with the re-get
	 * parameter listener.
	 */
	public void initMultiStream(String deviceId, int channel,
			IReGetMultiParamListener reGetMultiParamListener,
			StreamChannelCreatedCallback playStreamChannelCallback,
			FirstVideoFrameShowCallback firstVideoFrameRenderCallback,
			PlayCallback playCallback, TalkVolumeCallback talkVolumeCallback) {
		player.playLive(deviceId, channel, true, reGetMultiParamListener,
				playStreamChannelCallback, firstVideoFrameRenderCallback,
				playCallback, talkVolumeCallback);
	}

	public void initRealTimeStream(String deviceId, int channel,
			StreamChannelCreatedCallback playStreamChannelCallback,
			FirstVideoFrameShowCallback firstVideoFrameRenderCallback,
			PlayCallback playCallback, TalkVolumeCallback talkVolumeCallback) {
		// Live playback with the multi-stream flag false and no parameter listener; same playLive
		// path as initMultiStream.
		player.playLive(deviceId, channel, false, null,
				playStreamChannelCallback, firstVideoFrameRenderCallback,
				playCallback, talkVolumeCallback);
	}

	public void initRecordStream(String deviceId, String time,
			StreamChannelCreatedCallback playStreamChannelCallback,
			FirstVideoFrameShowCallback firstVideoFrameRenderCallback,
			PlayCallback playCallback,
			TimeStampChangedCallback timeStampChangedCallback) {
		player.initRecordStream(deviceId, time, playStreamChannelCallback,
				firstVideoFrameRenderCallback, playCallback,
				timeStampChangedCallback);
	}

	public void orientationChanged(int format) {
		player.orientationChanged(format);
	}

	public void pauseRecordStream() {
		player.pauseRecordStream();
	}

	public void resumeRecordStream() {
		player.resumeRecordStream();
	}

	public void seekCloudStreamPs(int duration) {
		player.seekCloudStreamPs(duration);
	}

	/**
	 * Three seek paths map to different player calls: cloud PS by int duration, local file by int
	 * duration through seekTo with a success result, and other streams by a time string.
	 */
	public boolean seekLocalFileStream(int duration) {
		return player.seekTo(duration);
	}

	public void seekStream(String time) {
		player.seekStream(time);
	}

	public void setMultiMediaParam(String deviceId, MultiMediaParam param) {
		player.setMultiMediaParam(deviceId, param);
	}

	public void setStreamSpeed(float speed) {
		player.setStreamSpeed(speed);
	}

	public void setVideoRenderType(VideoRenderType type) {
		player.setRenderType(type);
	}

	/**
	 * This and stopLocalRecord return the player's boolean result unchanged.
	 */
	public boolean startLocalRecord(String path) {
		return player.startLocalRecord(path);
	}

	/**
	 * Calls the player first, then reports its returned mute status through the callback; a null
	 * callback just drops the status.
	 */
	public void startMute(MuteCallback callback) {
		boolean status = player.startMute();
		if (callback != null) {
			callback.onMuteStatus(status);
		}
	}

	public void startTalk() {
		player.startTalk();
	}

	public boolean stopLocalRecord() {
		return player.stopLocalRecord();
	}

	public void stopMute() {
		player.stopMute();
	}

	public void stopStream() {
		player.stopStream();
	}

	public void stopTalk() {
		player.stopTalk();
	}

	/**
	 * Passes the new stream type with a fresh set of callbacks to the player's switchStream.
	 */
	public void switchStream(int streamType,
			StreamChannelCreatedCallback playStreamChannelCallback,
			FirstVideoFrameShowCallback firstVideoFrameRenderCallback,
			PlayCallback playCallback, TalkVolumeCallback talkVolumeCallback) {
		player.switchStream(streamType, playStreamChannelCallback,
				firstVideoFrameRenderCallback, playCallback, talkVolumeCallback);
	}

	public void userHardDecoder(boolean enable) {
		// The flag goes to the player's setRatioFullScreen.
		player.setRatioFullScreen(enable);
	}

	/**
	 * Credentialed form: appId and companyId reach the player's initCloudStreamPs unchanged,
	 * alongside the time range and callbacks.
	 */
	public void initCloudStreamPs(String deviceId, String startTime,
			String timeInterval, String endTime, String appId, String companyId,
			StreamChannelCreatedCallback playStreamChannelCallback,
			FirstVideoFrameShowCallback firstVideoFrameRenderCallback,
			PlayCallback playCallback,
			TimeStampChangedCallback timeStampChangedCallback) {
		player.initCloudStreamPs(deviceId, startTime, timeInterval, endTime, appId,
				companyId, playStreamChannelCallback,
				firstVideoFrameRenderCallback, playCallback,
				timeStampChangedCallback);
	}

	/**
	 * Credentialed overload of initDownCloudStreamPs. appId and companyId go to the player's
	 * initDownCloudStreamPs unchanged.
	 */
	public void initDownCloudStreamPs(String deviceId, String appId,
			String companyId,
			StreamChannelCreatedCallback playStreamChannelCallback,
			FirstVideoFrameShowCallback firstVideoFrameRenderCallback,
			PlayCallback playCallback,
			TimeStampChangedCallback timeStampChangedCallback) {
		player.initDownCloudStreamPs(deviceId, appId, companyId,
				playStreamChannelCallback, firstVideoFrameRenderCallback,
				playCallback, timeStampChangedCallback);
	}

	/**
	 * Render modes handed to the player through setVideoRenderType.
	 */
	public enum VideoRenderType {
		FIT_CENTER, FIT_XY, FIT_XY_WITH_RATIO
	}

	/**
	 * Apart from MuteCallback, which this view calls itself in startMute, these interfaces are
	 * passed on to the player, which decides when they fire.
	 */
	public interface FirstVideoFrameShowCallback {
		void onFirstVideoFrameShow();
	}

	public interface MuteCallback {
		void onMuteStatus(boolean isOn);
	}

	/**
	 * Receives a VODTypeEnum event plus an int error code from the player.
	 */
	public interface PlayCallback {
		void onPlayState(VODTypeEnum eventType, int errorCode);
	}

	public interface StreamChannelCreatedCallback {
		void onStreamChannelCreated();
	}

	public interface TalkVolumeCallback {
		void onProgressChange(int talkVolume);
	}

	public interface TimeStampChangedCallback {
		void onTimeStampChanged(int timeStamp);
	}

}
