/*
 * Handler for the YtCityCover fragment: a message whose what is 10 calls requestFirstChildFocus,
 * and any other code is ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class YtCityCoverHandler extends Handler
{

	final YtCityCoverFragment coverFragment;

	YtCityCoverHandler(YtCityCoverFragment fragment) {
		this.coverFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 10:
				coverFragment.requestFirstChildFocus();
				break;
		}
	};
}
