/*
 * Focus feedback for the down button shown under the filled video list in MoreVideoActivity. Focus
 * raises the view, hides the unselected view, sets the selected down background and shows the date
 * label. Blur shows the unselected view, sets a transparent background and hides the label.
 */
package com.cn21.yj.activity;

import android.os.Build;
import android.view.View;

import com.cn21.yj.R;

class MoreCloudDownFocusListener implements View.OnFocusChangeListener {
    final MoreVideoActivity activity;

    MoreCloudDownFocusListener(MoreVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Elevation needs Lollipop; older versions use bringToFront, and blur leaves their
            // z-order unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(1);
            } else {
                v.bringToFront();
            }

            activity.moreCloudDownUnselectedView.setVisibility(View.GONE);

            activity.moreSearchCloudDown.setBackgroundResource(R.drawable.more_cloud_down_selected);

            activity.moreShowCloudDateDown.setVisibility(View.VISIBLE);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(0);
            }

            activity.moreCloudDownUnselectedView.setVisibility(View.VISIBLE);
            activity.moreSearchCloudDown.setBackgroundResource(R.color.yj_white_transparent);
            activity.moreShowCloudDateDown.setVisibility(View.GONE);
        }
    }
}
