/*
 * Restyles a load-more row when its focus changes. A focused row is raised and shows the date
 * hint, the selected background and the arrow for its direction. An unfocused row hides the hint,
 * turns transparent and shows the arrow with its unselected twin, matching how binding leaves it.
 * The direction comes from the yj_cloud_search_type tag: 1 for up, 0 for down.
 */
package com.cn21.yj.adapter;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;

class SearchMoreFocusListener implements View.OnFocusChangeListener {
    final CloudVideoAdapter2 outerAdapter;

    SearchMoreFocusListener(CloudVideoAdapter2 myAdapter) {
        outerAdapter = myAdapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast needs the tag that binding sets on visible rows.
        int type = (Integer) v.getTag(R.id.yj_cloud_search_type);

        TextView hintText = (TextView)v.findViewById(R.id.show_cloud_date);
        ImageView upArrow = (ImageView)v.findViewById(R.id.cloud_up);
        ImageView downArrow = (ImageView)v.findViewById(R.id.cloud_down);
        ImageView unSelectUpArrow = (ImageView)v.findViewById(R.id.cloud_up_unselected);
        ImageView unSelectedDownArrow = (ImageView)v.findViewById(R.id.cloud_down_unselected);
        // v is the row's search_more_cloud view, and findViewById returns a view itself when its
        // own id matches, so bgView is v.
        RelativeLayout bgView = (RelativeLayout)v.findViewById(R.id.search_more_cloud);

        if (hasFocus) {
            // 提升获得焦点的View的层级
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, elevation lifts the row above its neighbours; older versions
                // reorder it with bringToFront.
                v.setElevation(1.0F);
            } else {
                v.bringToFront();
            }

            hintText.setVisibility(View.VISIBLE);
            unSelectUpArrow.setVisibility(View.GONE);
            unSelectedDownArrow.setVisibility(View.GONE);

            if (type == 1) {
                bgView.setBackgroundResource(R.drawable.more_cloud_up_selected);

                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.GONE);
            } else {
                bgView.setBackgroundResource(R.drawable.more_cloud_down_selected);

                downArrow.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.GONE);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(0.0F);
            }

            hintText.setVisibility(View.INVISIBLE);
            // Both selected arrows are hidden first, then the one for this row's direction is
            // shown again next to its unselected twin.
            upArrow.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);

            bgView.setBackgroundResource(R.color.yj_white_transparent);

            if (type == 0) {
                unSelectUpArrow.setVisibility(View.GONE);
                downArrow.setVisibility(View.VISIBLE);
                unSelectedDownArrow.setVisibility(View.VISIBLE);
            } else {
                unSelectedDownArrow.setVisibility(View.GONE);
                upArrow.setVisibility(View.VISIBLE);
                unSelectUpArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
