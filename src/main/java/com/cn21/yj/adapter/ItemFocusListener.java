/*
 * Highlights the tile under focus and removes the highlight when focus leaves. The tag set by
 * DeviceListAdapter selects the behaviour: a device tile shows its cancel icon while focused, and
 * the "#" add tile swaps between selected and unselected add images. Both kinds are lifted above
 * their neighbours, through elevation 1 on Lollipop and later, or bringToFront on older versions.
 */
package com.cn21.yj.adapter;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn21.yj.R;

class ItemFocusListener implements View.OnFocusChangeListener{

    final DeviceListAdapter adapter;

    ItemFocusListener(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        String tag = (String) view.getTag(R.id.yj_turning_device_code);
        LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.yj_turning_list_item_layout);
        ImageView cancel = (ImageView) view.findViewById(R.id.yj_turning_item_cancel);
        ImageView add = (ImageView) view.findViewById(R.id.yj_turning_item_add);
        // Any tag other than "#" belongs to a device tile.
        if(!tag.equals("#")){
            if(focus){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    view.setElevation(1);
                }else{
                    // Before Lollipop the tile is drawn above its neighbours by reordering it
                    // among its parent's children, so nothing is undone when focus leaves.
                    view.bringToFront();
                }
                cancel.setVisibility(View.VISIBLE);
            }else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    // Resetting elevation to 0 puts the tile back at the level of the unfocused
                    // tiles.
                    view.setElevation(0);
                }
                cancel.setVisibility(View.GONE);
            }
        }else{
            if(focus){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    view.setElevation(1);
                }else{
                    view.bringToFront();
                }
                // The add tile has no cancel icon; only its image changes with focus.
                add.setImageResource(R.drawable.yj_turning_item_add_selected);
            }else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    view.setElevation(0);
                }
                add.setImageResource(R.drawable.yj_turning_item_add_unselected);
            }
        }
    }
}
