/*
 * Cover item click handler. It records the click time in lastUpdateTime, then opens
 * YtCityTabActivity for positions 1 and 2 and YtPersonTabActivity for every other position,
 * including 0.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.tv.activity.YtCityTabActivity;
import com.cn21.ecloud.tv.activity.YtPersonTabActivity;
import com.cn21.ecloud.tv.adapter.AlbumCoverAdapter;

/**
 * 选项卡切换
 */
class TabSwitchCallback implements AlbumCoverAdapter.OnItemClickListener {
    final PersonalPhotoFragment fragment;

    TabSwitchCallback(PersonalPhotoFragment f) { this.fragment = f; }

    @Override
    public void onItemClick(int position) {
        // Set before any screen is opened, for every position.
        fragment.lastUpdateTime = System.currentTimeMillis();
        Intent intent;
        if (position == 1) {
            intent = new Intent(fragment.activity, YtCityTabActivity.class);
        } else if (position == 2) {
            intent = new Intent(fragment.activity, YtCityTabActivity.class);
        } else {
            intent = new Intent(fragment.activity, YtPersonTabActivity.class);
        }
        fragment.startActivity(intent);
    }
}
