/*
 * Opens a viewer when an item in the newest list is chosen: images go to DisplayPicActivity,
 * videos to VideoPlayerActivity and music to MusicPlayActivity. Each handler filters the
 * activity's list by a type code (1, 3 or 2) and finds the chosen file's index in that filtered
 * list. It then passes the whole filtered list so the viewer can move between neighbouring items.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;

import com.cn21.ecloud.tv.adapter.NewestAdapter;
import com.cn21.ecloud.tv.music.MusicInfo;

import java.util.ArrayList;
import java.util.List;

class NewestItemClickListener implements NewestAdapter.OnItemClickListener {
    final NewestActivity activity;

    NewestItemClickListener(NewestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(File file, int position) {
        List<File> images = activity.filterByType(1);
        // indexOf depends on File equality; a file missing from the filtered list gives -1.
        int index = images.indexOf(file);
        Intent intent = new Intent(activity, DisplayPicActivity.class);
        intent.putExtra("imageListKey", "NEWEST_LIST_IMAGE");
        intent.putExtra("listType", 0);
        intent.putExtra("activeImageIndex", index);
        // The list itself goes through the application's internal parameter store under the same
        // key placed in the intent, not through the extras.
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_IMAGE", images);
        activity.startActivity(intent);
    }

    @Override
    public void onItemDetailClick(File file) {
        List<File> videos = activity.filterByType(3);
        int index = videos.indexOf(file);
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
        intent.putExtra("index", index);
        intent.putExtra("display_list_type", 1);
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", videos);
        activity.startActivity(intent);
    }

    @Override
    public void onItemMenuClick(File file) {
        List<File> musics = activity.filterByType(2);
        int index = musics.indexOf(file);
        List<MusicInfo> musicInfos = new ArrayList<>();
        for (File f : musics) {
            MusicInfo musicInfo = new MusicInfo();
            musicInfo.id = f.id;
            musicInfo.name = f.name;
            // Only a favoriteLabel of exactly 1 counts as preferred.
            musicInfo.isPrefered = f.favoriteLabel == 1;
            musicInfos.add(musicInfo);
        }
        MusicPlayActivity.start(activity, index, musicInfos);
    }
}
