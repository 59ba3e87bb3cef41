/*
 * Handles clicks from the date-grouped video list. Selecting a video logs analytics by display
 * mode, then opens the player at the clicked index with the fragment's query set to page 1 and the
 * clicked date. Opening a date entry launches the video list for that whole day.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.VideoListActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.CloudDateAdapter;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.util2.Analytics;

import java.util.List;

class VideoDateClickListener implements CloudDateAdapter.OnFileActionListener {
    final VideoFragment videoFragment;

    VideoDateClickListener(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    /**
     * 预览某天视频列表点击视频播放
     *
     * @param position
     */
    @Override
    public void onFileSelect(List<File> recentPhotos, int position, String beginDate) {
        // A null or empty list does nothing; position must be a valid index into recentPhotos.
        if (recentPhotos != null && recentPhotos.size() > 0) {
            // Event names differ by display mode, and an extra event is sent when the clicked
            // file's animeLabel is 1.
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(videoFragment.getActivity(), "time_album_preview_video_click_ecloud", null, null);
                if(recentPhotos.get(position) != null
                        && 1L == recentPhotos.get(position).animeLabel){
                    Analytics.trackCustomEvent(videoFragment.getActivity(),  "time_album_preview_anime_label_click_ecloud", null, null);
                }
            }else{
                Analytics.trackCustomEvent(videoFragment.getActivity(), "time_album_preview_video_click_family", null, null);
                if(recentPhotos.get(position) != null
                        && 1L == recentPhotos.get(position).animeLabel){
                    Analytics.trackCustomEvent(videoFragment.getActivity(),  "time_album_preview_anime_label_click_family", null, null);
                }
            }

                // The player receives the query reset to page 1 and narrowed to the clicked date
                // through beginDate.
                PhotoFileRequestParam params = videoFragment.videoQuery.copy();
                params.pageNum = 1;
                params.beginDate = beginDate;

                Intent intent = new Intent(videoFragment.activity, VideoPlayerActivity.class);
                intent.putExtra("Param", params);
                intent.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
                intent.putExtra("index", position);
                intent.putExtra("display_list_type", 1007);
                intent.putExtra("displayDate", beginDate);
                // The file list is not put in the intent; it is stored on the application under
                // the same key that is sent as videoListKey.
                ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", recentPhotos);

                videoFragment.startActivity(intent);
        }
    }

    @Override
    public void onDirOpen(String sourceName) {
        Intent intent = new Intent(videoFragment.getActivity(), VideoListActivity.class);
        PhotoFileRequestParam param = new PhotoFileRequestParam();
        // Covers the whole day: for a sourceName D the range runs from D 00:00:00 to D 23:59:59,
        // so sourceName is expected to be a date without a time.
        param.beginDate = sourceName + " 00:00:00";
        param.endDate = sourceName + " 23:59:59";
        param.phType = 0;
        param.pageNum = 1;
        param.fileType = 3L;
        param.pageSize = 30;
        // In display mode two familyId stays null; otherwise the current family id from
        // FamilyManager scopes the query.
        if (PlayerState.isDisplayModeTwo()) {
            param.familyId = null;
        } else {
            param.familyId = FamilyManager.getInstance().getCurrentFamilyId();
        }
        intent.putExtra("Param", param);
        videoFragment.startActivity(intent);
    }

    /**
     * Left empty: opening a file here, and selecting a date entry below, trigger nothing.
     */
    @Override
    public void onFileOpen(List<File> recentPhotos, int position, String beginDate) {

    }

    @Override
    public void onDirSelect(String sourceName) {

    }


}
