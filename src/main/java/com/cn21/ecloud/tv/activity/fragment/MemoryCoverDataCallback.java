/*
 * Callback for one page of memory albums, fed back into the cover fragment's album list, adapter
 * and RecyclerView. A first-page result replaces the stored albums and builds a new adapter, while
 * later pages are appended and the whole list is sorted again. Failures either show a toast over
 * the existing items or hide the list and ask the tab activity to show its error layout. Every
 * path of both callbacks posts the value 4 under the music-status tag on the default EventBus.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.analysis.bean.MemoryAlbumList;
import com.cn21.ecloud.tv.business.PhotoAlbumManager;
import com.cn21.ecloud.tv.loader.PageRequestParam;
import com.cn21.ecloud.util2.AppUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

class MemoryCoverDataCallback implements PhotoAlbumManager.PhotoAlbumCallback {

    final com.cn21.ecloud.tv.activity.fragment.MemoryCoverFragment coverFragment;

    /**
     * Page request that produced this result; its pageSize and pageNum decide whether a further
     * page exists.
     */
    final PageRequestParam albumRequest;

    /**
     * True when the result starts a fresh list instead of extending the current one.
     */
    final boolean firstPage;

    MemoryCoverDataCallback(MemoryCoverFragment memoryCoverFragment, PageRequestParam albumRequest, boolean firstPage) {
        coverFragment = memoryCoverFragment;
        this.albumRequest = albumRequest;
        this.firstPage = firstPage;
    }

    @Override
    public void onLoaded(Object data) {
        coverFragment.hideLoading();
        MemoryAlbumList list = (MemoryAlbumList) data;
        // A null or empty page ends paging and shows the empty state; an empty first page also
        // clears the old albums. The adapter must already exist, because setHasMore is called on it.
        if (list == null || list.album == null || list.album.isEmpty()) {
            if (firstPage) {
                coverFragment.albums.clear();
                coverFragment.adapter = coverFragment.createAdapter();
                coverFragment.mRecyclerView.setAdapter(coverFragment.adapter);
            }
            coverFragment.adapter.setHasMore(false);
            coverFragment.updateEmptyState();
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        } else {
            EventBus.getDefault().post("hide_error_layout", "MemoryTabActivity");
            coverFragment.mRecyclerView.setVisibility(View.VISIBLE);
            // Ceiling division gives the number of pages. For example, count 65 with pageSize 30
            // gives 2 plus 1, so 3 pages. With pageNum 2, hasNext is true; with pageNum 3, it is
            // false.
            int total = (int) (list.count / albumRequest.pageSize + (list.count % albumRequest.pageSize > 0 ? 1 : 0));
            final boolean hasNext = total > albumRequest.pageNum;
            final ArrayList<MemoryAlbum> pageAlbums = list.album;
            // The first page needs a new adapter and a scheduled focus on the first item, because
            // the RecyclerView is given a new adapter.
            if (firstPage) {
                coverFragment.albums.clear();
                coverFragment.albums.addAll(pageAlbums);
                coverFragment.adapter = coverFragment.createAdapter();
                coverFragment.adapter.setAlbumList(coverFragment.sortAlbums(coverFragment.albums));
                coverFragment.adapter.setHasMore(hasNext);
                coverFragment.mRecyclerView.setAdapter(coverFragment.adapter);
                coverFragment.scheduleFocusFirst();
            } else {
                // Later pages are added to the accumulated album list, and sortAlbums runs over
                // all pages, not just the new ones. The existing adapter is kept, so the
                // RecyclerView is not reset.
                coverFragment.albums.addAll(pageAlbums);
                coverFragment.adapter.setAlbumList(coverFragment.sortAlbums(coverFragment.albums));
                coverFragment.adapter.setHasMore(hasNext);
            }
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }

    @Override
    public void onError(Exception e) {
        coverFragment.hideLoading();
        // The requested flag is cleared so that another request can be issued after the failure.
        coverFragment.requested = false;
        // When items are already on screen, the failure is shown as a toast and the list scrolls
        // to the item count minus two; for example, 31 items scroll to position 29. With no
        // children, paging stops and the error layout replaces the hidden list.
        if (coverFragment.mRecyclerView.getChildCount() > 0) {
            coverFragment.mRecyclerView.scrollToPosition(coverFragment.adapter.getItemCount() - 2);
            String error = "网络开小差了，请稍后再试";
            AppUtil.showToast(coverFragment.activity, error);
        } else {
            coverFragment.adapter.setHasMore(false);
            coverFragment.mRecyclerView.setVisibility(View.GONE);
            EventBus.getDefault().post("show_error_layout", "MemoryTabActivity");
        }
        // Focus goes to the cover if the fragment accepts it; otherwise the first child of the
        // list gets focus.
        if (!coverFragment.requestCoverFocus()) {
            coverFragment.focusFirstChild();
        }
        EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }
}
