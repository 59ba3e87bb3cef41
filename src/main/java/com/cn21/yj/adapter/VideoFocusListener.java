/*
 * Scales focused video tiles and more views of CloudVideoAdapter rows, and scrolls the adapter's
 * list as focus moves between rows.
 */
package com.cn21.yj.adapter;

import android.os.Build;
import android.view.View;

import com.cn21.yj.R;

class VideoFocusListener implements View.OnFocusChangeListener {
    final CloudVideoAdapter adapter;

    VideoFocusListener(CloudVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Elevation lifts the view above its neighbours on Lollipop and later; older versions
            // reorder the view instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(1.0f);
            } else {
                v.bringToFront();
            }
            v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();

            if (adapter.mListView != null) {
                // The row comes from the tag set in getView, and focus moving within one row
                // neither scrolls nor updates lastFocusPosition. Moving down to row 3 or later
                // scrolls by one item, and moving from row 1 to row 0 scrolls to the top. Any
                // other move only records the row.
                int position = (int) v.getTag(R.id.yj_cloud_video_row_position);
                if (adapter.lastFocusPosition == position) {
                    return;
                }
                if (adapter.lastFocusPosition < position && position >= 3) {
                    adapter.mListView.smoothScrollByOffset(1);
                } else if (adapter.lastFocusPosition == 1 && position == 0) {
                    adapter.mListView.smoothScrollToPosition(position);
                }
                adapter.lastFocusPosition = position;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(0.0f);
            }
            v.clearAnimation();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
    }
}
