/*
 * Opens the video player when an item in the newest-video list is clicked; focus and menu events
 * do nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.NewestAdapter2.OnNewestItemListener;
import com.cn21.ecloud.util2.AppUtil;

import java.util.List;

class PoPVideoItemListener implements OnNewestItemListener {
    final PoPVideoListFragment fragment;

    PoPVideoItemListener(PoPVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemFocus(File file) {
    }

    @Override
    public void onItemClick(File file) {
        if (file != null) {
            // Only files of type 3 in videoList are handed over, so the index is taken within that
            // filtered list; a file missing from it gives -1.
            List<File> videos = AppUtil.filterFilesByType(fragment.videoList, 3);
            int pos = videos.indexOf(file);
            Intent intent = new Intent(fragment.getContext(), VideoPlayerActivity.class);
            intent.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
            intent.putExtra("index", pos);
            intent.putExtra("display_list_type", 1014);
            // The filtered list goes through the application object under the same key the intent
            // carries as videoListKey, and it is stored before the activity starts.
            ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", videos);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onItemMenu(File file) {
    }
}
