/*
 * Opens the right player for a tapped file in the general-more list: images go to the picture
 * viewer, videos to the video player and audio to the music player. Each handler asks the activity
 * for only the files of one type and finds the tapped file's index in that filtered list. That way
 * the index matches the list the target screen receives.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;

import com.cn21.ecloud.tv.adapter.NewestAdapter;
import com.cn21.ecloud.tv.music.MusicInfo;

import java.util.ArrayList;
import java.util.List;

class GeneralMoreItemListener implements NewestAdapter.OnItemClickListener {

    final GeneralMoreActivity activity;

    GeneralMoreItemListener(GeneralMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(File bean, int position) {
        // Type 1 selects images. indexOf returns −1 if the bean is not in the filtered list.
        List<File> imageList = activity.filterFilesByType(1);
        int imageIndex = imageList.indexOf(bean);
        Intent intent = new Intent(activity, DisplayPicActivity.class);
        intent.putExtra("imageListKey", "NEWEST_LIST_IMAGE");
        intent.putExtra("listType", 2);
        intent.putExtra("activeImageIndex", imageIndex);

        // The list goes through the application object under the same key string put in the
        // intent, so the viewer can look it up by that key rather than receive it in the intent.
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_IMAGE", imageList);
        activity.startActivity(intent);
    }

    @Override
    public void onItemDetailClick(File bean) {
        // Type 3 selects videos, passed the same way as images but under their own key.
        List<File> videoList = activity.filterFilesByType(3);
        int videoIndex = videoList.indexOf(bean);
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
        intent.putExtra("index", videoIndex);
        intent.putExtra("listType", 3);

        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", videoList);
        activity.startActivity(intent);
    }

    @Override
    public void onItemMenuClick(File file) {
        // Type 2 selects audio, and each file is copied into a MusicInfo for the music player.
        List<File> audioList = activity.filterFilesByType(2);
        int audioIndex = audioList.indexOf(file);
        List<MusicInfo> musicInfoList = new ArrayList<MusicInfo>();
        for (File fileBean : audioList) {
            MusicInfo info = new MusicInfo();
            info.id = fileBean.id;
            info.name = fileBean.name;
            // Only a favoriteLabel of exactly 1 marks the track as preferred.
            info.isPrefered = fileBean.favoriteLabel == 1;
            musicInfoList.add(info);
        }
        MusicPlayActivity.start(activity, audioIndex, musicInfoList);
    }
}
