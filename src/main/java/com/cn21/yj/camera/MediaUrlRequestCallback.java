/*
 * Turns a media URL reply into a call on MediaUrlLoader.MediaUrlCallback and reports each outcome
 * to ApiReporter under the media URL endpoint path. It records the loader's generation when
 * constructed. If the loader's generation has changed by the time a reply arrives, the reply is
 * dropped after the loading indicator is dismissed.
 */
package com.cn21.yj.camera;

import android.util.Log;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.model.MediaUrl;

/**
 * Adapts a media-URL response to MediaUrlLoader.MediaUrlCallback, unless the loader cancelled it. Every outcome carries requestId
 * so the caller can match replies to the requests that caused them.
 */
class MediaUrlRequestCallback implements ResultCallback<MediaUrl> {
    final long requestId;
    final MediaUrlLoader.MediaUrlCallback callback;
    final MediaUrlLoader owner;
    final int generation;
    MediaUrlRequestCallback(MediaUrlLoader ownerLoader, MediaUrlLoader.MediaUrlCallback mediaUrlCallback, long callbackId){
        this.owner = ownerLoader;
        this.callback = mediaUrlCallback;
        this.requestId = callbackId;
        // Snapshot taken at construction; a reply counts as current only while owner.generation
        // still holds this value.
        this.generation = ownerLoader.generation;
    }
    @Override
    public void onResult(int result, MediaUrl mediaUrl) {
        handleMediaUrl(result, mediaUrl);
    }

    @Override
    public void onError(Exception e) {
        // Loading is dismissed before the generation test, so even a dropped reply clears it.
        owner.dismissLoading();
        if (generation != owner.generation) {
            return;
        }
        // Transport failures are reported with code -1 and the exception message.
        ApiReporter.report("/gw/accountservice/getDeviceMediaUrl", "", -1, e.getMessage());
        callback.onError(requestId);
    }

    public void handleMediaUrl(int result, MediaUrl mediaUrl){
        owner.dismissLoading();
        if (generation != owner.generation) {
            return;
        }
        // There are three outcomes. A failed call or a missing body goes to onError; a server
        // result of 0 goes to onMediaUrl with 0; any other server result goes to onMediaUrl with
        // -1.
        if(result == 0 && mediaUrl != null){

            if(mediaUrl.result == 0 && mediaUrl != null){
                Log.d("devtag", "rtspUrl " + mediaUrl.url);
                ApiReporter.report("/gw/accountservice/getDeviceMediaUrl", "", 0, "");
                callback.onMediaUrl(mediaUrl.result, mediaUrl, requestId);
            } else {
                // The server's own result code goes into the report, while the callback receives
                // -1 together with the full MediaUrl; for example, a server result of 5 is
                // reported as 5 and delivered as -1.
                ApiReporter.report("/gw/accountservice/getDeviceMediaUrl", "", mediaUrl.result, "结果为空");
                callback.onMediaUrl(-1, mediaUrl, requestId);
            }
        } else {
            // In this branch the callback runs before the report, the reverse of the other
            // branches.
            callback.onError(requestId);
            ApiReporter.report("/gw/accountservice/getDeviceMediaUrl", "", result, "接口错误");
        }
    }
}
