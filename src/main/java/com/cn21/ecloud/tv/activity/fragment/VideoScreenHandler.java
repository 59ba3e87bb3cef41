/*
 * Handler for the video screen fragment: a message whose what is 10 calls focusRecyclerView, and
 * every other code is ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class VideoScreenHandler extends Handler {


	final VideoScreenFragment screenFragment;

	VideoScreenHandler(VideoScreenFragment fragment) {
		this.screenFragment = fragment;
	}

    @Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
			case 10:
				screenFragment.focusRecyclerView();
				break;
		}
    }
};
