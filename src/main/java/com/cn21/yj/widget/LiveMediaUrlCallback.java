/*
 * Handles the result of a media URL request for a LiveGridItem. A response whose requestTime
 * differs from the owner's latest request only sets status 2, and only when the item still has a
 * view. For the current request, availability 0 with a non-empty URL stores it, initialises the
 * monitor and starts live. An empty URL is reported with code 300002. Any other availability sets
 * firstStart and status 2.
 */
package com.cn21.yj.widget;

import android.text.TextUtils;
import android.view.View;

import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.model.MediaUrl;

class LiveMediaUrlCallback implements
		com.cn21.yj.camera.MediaUrlLoader.MediaUrlCallback {

	LiveGridItem owner;

	LiveMediaUrlCallback(LiveGridItem owner) {
		this.owner = owner;
	}

	@Override
	public void onError(long requestTime) {
		// 有可能收到的是第二次发起的请求的异常，而忽略了第一次请求的正确返回。
		if (owner.requestTime != requestTime) {
			if (owner.view != null) {
				owner.setViewStatus(2,false);
			}
		} else {
			owner.firstStart = true;
			owner.setViewStatus(2,false);
			owner.showFailure();
		}
	}

	@Override
	public void onMediaUrl(int availability, MediaUrl mediaUrl,
			long requestTime) {
		// 有可能收到的是第二次发起的请求的异常，而忽略了第一次请求的正确返回。
		if (owner.requestTime != requestTime) {
			if (owner.view != null) {
				owner.setViewStatus(2,false);
			}
		} else {
			if (availability == 0) {
				owner.deviceInfo.mediaUrl = mediaUrl;
				owner.mStartTime = System.currentTimeMillis();
				owner.openSingleBtn.setVisibility(View.VISIBLE);
				owner.firstStart = false;
				if (TextUtils.isEmpty(owner.deviceInfo.mediaUrl.url)) {
					// error code:300002
					ApiReporter.report(owner.deviceInfo.deviceCode,
							0,
							"",
							0,
							-1,
							1,
							300002);
					owner.setViewStatus(2,false);
				} else {
					owner.initMonitor();
					owner.startLive(0);
				}
			} else {
				owner.firstStart = true;
				owner.setViewStatus(2,false);
				// A null mediaUrl also shows the failure; only a result of 50082 keeps it hidden.
				if (mediaUrl == null || mediaUrl.result != 50082) {
					owner.showFailure();
				}
			}
		}
	}

}
