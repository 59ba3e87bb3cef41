/*
 * Opens an album's photo list when an album in the cover list is clicked. Each click is first
 * counted as an analytics event, then the album's name and id go as extras to the list screen,
 * which is started from the owning fragment.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.tv.activity.YtCityListActivity;
import com.cn21.ecloud.tv.adapter.AlbumListAdapter;
import com.cn21.ecloud.util2.Analytics;

/**
 * {@link AlbumListAdapter.AlbumClickListener} that opens the clicked album
 */
class AlbumItemClickListener implements AlbumListAdapter.AlbumClickListener {

    final YtCityCoverFragment fragment;

    AlbumItemClickListener(YtCityCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAlbumClick(Album album) {
        Analytics.trackCustomEvent(fragment.activity, "ecloud_my_album_one_click", null, null);

        Intent intent = new Intent(fragment.activity, YtCityListActivity.class);
        intent.putExtra("city_name_tag", album.name);
        // The numeric album id is put as a String extra, so it must be read back as a String, not
        // a long.
        intent.putExtra("city_class_id_tag", String.valueOf(album.albumId));
        fragment.startActivity(intent);
    }
}
