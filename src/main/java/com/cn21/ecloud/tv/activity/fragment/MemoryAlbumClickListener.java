/*
 * Opens MemoryListActivity for a clicked album cover, passing the album's name, day, date type,
 * type and id as intent extras along with a sort direction.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.tv.activity.MemoryListActivity;
import com.cn21.ecloud.tv.adapter.AlbumAdapter;

class MemoryAlbumClickListener implements AlbumAdapter.CoverClickListener {
    final MemoryCoverFragment fragment;

    MemoryAlbumClickListener(MemoryCoverFragment memoryCoverFragment) {
        this.fragment = memoryCoverFragment;
    }

    @Override
    public void onCoverClick(MemoryAlbum memoryAlbum) {
        Intent intent = new Intent(this.fragment.activity, MemoryListActivity.class);
        intent.putExtra("className", memoryAlbum.name);
        // Only albumType 2 opens in ascending order; every other type gets Descending true.
        if (memoryAlbum.albumType == 2) {
            intent.putExtra("Descending", false);
        } else {
            intent.putExtra("Descending", true);
        }
        intent.putExtra("comemDay", memoryAlbum.comemDay);
        intent.putExtra("dateType", memoryAlbum.dateType);
        intent.putExtra("albumType", memoryAlbum.albumType);
        // albumId is sent as a String under classId, so the reader must use getStringExtra.
        intent.putExtra("classId", String.valueOf(memoryAlbum.albumId));
        this.fragment.startActivity(intent);
    }
}
