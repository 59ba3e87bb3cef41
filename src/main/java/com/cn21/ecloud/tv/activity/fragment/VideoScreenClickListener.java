/*
 * Click handler whose only action is to call reload on the video screen fragment it was built
 * with.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class VideoScreenClickListener implements View.OnClickListener
{

	final VideoScreenFragment screenFragment;

    VideoScreenClickListener(VideoScreenFragment fragment) {
		this.screenFragment = fragment;
	}

    @Override
    public void onClick(View v) {
		screenFragment.reload();
	}
	
}
