/*
 * Maps a clicked album cover position to a tab screen and, in most branches, an analytics event.
 * The event name prefix follows the display mode: ecloud_ in mode two, family_ otherwise.
 * Positions 1 and 2 open the same city tab screen and differ only in the openType extra. Position
 * 3 depends on the mode, and every other position, including 0, opens the person tab. Each branch
 * assigns an intent, so startActivity always receives one.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Intent;

import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.MemoryTabActivity;
import com.cn21.ecloud.tv.activity.YtCityTabActivity;
import com.cn21.ecloud.tv.activity.YtPersonTabActivity;
import com.cn21.ecloud.util2.Analytics;

class OpenTabListener implements AlbumCoverAdapter.OnItemClickListener {

    final CloudDateAdapter.AlbumHolder owner;

    OpenTabListener(CloudDateAdapter.AlbumHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = null;
        if (position == 1) {
            intent = new Intent(owner.adapter.mContext, YtCityTabActivity.class);
            intent.putExtra("openType", 1);
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(owner.adapter.mContext, "ecloud_location_click", null, null);
            } else {
                Analytics.trackCustomEvent(owner.adapter.mContext, "family_location_click", null, null);
            }
        } else if (position == 2) {
            intent = new Intent(owner.adapter.mContext, YtCityTabActivity.class);
            intent.putExtra("openType", 2);
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(owner.adapter.mContext, "ecloud_things_click", null, null);
            } else {
                Analytics.trackCustomEvent(owner.adapter.mContext, "family_things_click", null, null);
            }
        } else if (position == 3) {
            // In mode two, position 3 reuses the city tab with openType 3; otherwise it opens the
            // memory tab with no extra and no event. Example: position 3 outside mode two starts
            // MemoryTabActivity and tracks nothing.
            if (PlayerState.isDisplayModeTwo()) {
                intent = new Intent(owner.adapter.mContext, YtCityTabActivity.class);
                intent.putExtra("openType", 3);
                Analytics.trackCustomEvent(owner.adapter.mContext, "ecloud_my_album_click", null, null);
            } else {
                intent = new Intent(owner.adapter.mContext, MemoryTabActivity.class);
            }

        } else {
            intent = new Intent(owner.adapter.mContext, YtPersonTabActivity.class);
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(owner.adapter.mContext, "ecloud_people_click", null, null);
            } else {
                Analytics.trackCustomEvent(owner.adapter.mContext, "family_people_click", null, null);
            }
        }
        owner.adapter.mContext.startActivity(intent);
    }
}
