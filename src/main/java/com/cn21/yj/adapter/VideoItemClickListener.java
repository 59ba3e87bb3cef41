/*
 * Passes the file id and name tagged on a clicked video tile to the adapter's ItemListener, and
 * does nothing when none is set.
 */
package com.cn21.yj.adapter;

import android.view.View;

import com.cn21.yj.R;

class VideoItemClickListener implements View.OnClickListener {
    final CloudVideoAdapter adapter;

    VideoItemClickListener(CloudVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String fileId = (String) v.getTag(R.id.yj_cloud_video_file_id);
        String fileName = (String) v.getTag(R.id.yj_cloud_video_file_name);

        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(fileId, fileName);
        }
    }
}
