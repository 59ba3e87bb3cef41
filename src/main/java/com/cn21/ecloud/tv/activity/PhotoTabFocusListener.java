/*
 * Switches between two photo sort tabs by focus alone; the log lines name tab 2 the name sort and
 * tab 1 the time sort. While one tab is current, the other tab's header is made focusable only
 * when focus sits on the current header. Moving focus onto the other header selects that tab and
 * reports the new sort. Focus anywhere else makes the other header unfocusable again, so it can
 * only be reached from the current header.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.android.smart.tv.cloud189.R;
import com.cn21.base.util.Logger;

class PhotoTabFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    final PhotoTabActivity photoTabActivity;

    PhotoTabFocusListener(PhotoTabActivity photoTabActivity) {
        this.photoTabActivity = photoTabActivity;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null) {
            // A null newFocus only logs, and focusability stays as it was.
            Logger.d("PhotoTabActivity","newFocus == null ");
        } else {
            int id = newFocus.getId();
            // Example: on tab 2, focus on a name view makes the time header focusable. Moving
            // across to a time view then selects tab 1 and calls onSortChanged(1).
            if (photoTabActivity.currentTab == 2) {
                if (id == R.id.picture_name_sort_title || id == R.id.picture_name_sort_iv || id == R.id.picture_name_sort_tv) {
                    photoTabActivity.timeSortLayout.setFocusable(true);
                    Logger.d("PhotoTabActivity","mPictureTimeSortLt.setFocusable:true ");
                } else if (id == R.id.picture_time_sort_title || id == R.id.picture_time_sort_iv || id == R.id.picture_time_sort_tv) {
                    // The header being left is made unfocusable before the switch. On tab 1 it
                    // becomes focusable again only when focus returns to a time view.
                    photoTabActivity.nameSortLayout.setFocusable(false);
                    photoTabActivity.selectTab(1);
                    photoTabActivity.onSortChanged(1);
                    Logger.d("PhotoTabActivity","change TAB_TIME_SORT_FRAGMENT");
                } else {
                    photoTabActivity.timeSortLayout.setFocusable(false);
                    Logger.d("PhotoTabActivity","mPictureTimeSortLt.setFocusable:false ");
                }
            } else if (photoTabActivity.currentTab == 1) {
                if (id == R.id.picture_time_sort_title || id == R.id.picture_time_sort_iv || id == R.id.picture_time_sort_tv) {
                    photoTabActivity.nameSortLayout.setFocusable(true);
                    Logger.d("PhotoTabActivity","mPictureNameSortLt.setFocusable:true ");
                } else if(id == R.id.picture_name_sort_title || id == R.id.picture_name_sort_iv || id == R.id.picture_name_sort_tv) {
                    photoTabActivity.timeSortLayout.setFocusable(false);
                    photoTabActivity.selectTab(2);
                    photoTabActivity.onSortChanged(2);
                    Logger.d("PhotoTabActivity","change TAB_NAME_SORT_FRAGMENT");
                }else {
                    photoTabActivity.nameSortLayout.setFocusable(false);
                    Logger.d("PhotoTabActivity","mPictureNameSortLt.setFocusable:false ");
                }
            }
        }
    }
}
