/*
 * Passes the clicked video row's file id and file name, read from the tags set while binding, to
 * the adapter's videoClickCallback, and does nothing when no callback is set.
 */
package com.cn21.yj.adapter;

import android.view.View;

import com.cn21.yj.R;

class VideoClickListener implements View.OnClickListener {
    final CloudVideoAdapter2 outerAdapter;

    VideoClickListener(CloudVideoAdapter2 myAdapter) {
        outerAdapter = myAdapter;
    }

    @Override
    public void onClick(View v) {
        String fileId = (String) v.getTag(R.id.yj_cloud_video_file_id);
        String fileName = (String) v.getTag(R.id.yj_cloud_video_file_name);
        if (outerAdapter.videoClickCallback != null)
            outerAdapter.videoClickCallback.onVideoClick(fileId, fileName);
    }
}
