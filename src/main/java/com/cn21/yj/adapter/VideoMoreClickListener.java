/*
 * Reads the date and row-position tags from a clicked more view. It then looks up that row's full
 * group in the adapter's current videoGroups and passes both to onMoreClick when a listener is
 * set.
 */
package com.cn21.yj.adapter;

import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.model.CloudVideo;

import java.util.List;

class VideoMoreClickListener implements View.OnClickListener {
    final CloudVideoAdapter adapter;

    VideoMoreClickListener(CloudVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String date = (String) v.getTag(R.id.yj_cloud_video_more_date);
        int position = (int) v.getTag(R.id.yj_cloud_video_row_position);
        List<CloudVideo> cloudVideoList = adapter.videoGroups.get(position);
        if (adapter.itemListener != null) {
            adapter.itemListener.onMoreClick(date, cloudVideoList);
        }
    }
}
