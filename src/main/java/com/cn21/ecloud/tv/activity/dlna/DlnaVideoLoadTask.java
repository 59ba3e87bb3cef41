package com.cn21.ecloud.tv.activity.dlna;

import android.content.Context;
import android.net.Uri;

import com.cn21.common.util.AsyncTaskBase;
import com.cn21.ecloud.netapi.transport.ProxyHelper;

/**
 * Resolves the address a control point cast (following the CDN's redirects, through the proxy
 * when one is set), then opens the video on it.
 */
class DlnaVideoLoadTask extends AsyncTaskBase<Void, Void, String> {
	private final DlnaVideoActivity owner;
	private final String url;

	DlnaVideoLoadTask(Context context, DlnaVideoActivity owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... params) {
		return ProxyHelper.translateUrl(ProxyHelper.redirectUrl(url, false, 5));
	}

	@Override
	protected void onPostExecute(String result) {
		if (!owner.isFinishing() && result != null) {
			owner.setVideoURI(Uri.parse(result));
		}
	}
}
