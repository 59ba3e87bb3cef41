/*
 * Contract for pushing talk audio: starting, stopping and releasing the stream.
 */
package com.evlevio.smarthome.viewer.business;

public interface IZJPushAudioStream {

	void startTalk(ZJMediaRenderView.TalkVolumeCallback volumeCB, ZJMediaRenderView.PlayCallback playCB);

	void stopTalk();

	void destroy();
}
