/*
 * Reacts to focus moving onto or off an add-device tile. It swaps the tile's plus icon between
 * selected and normal artwork. On gaining focus it raises the tile above its siblings, gives it
 * the highlighted background and tells the live view found at that tile to update its helper. On
 * losing focus the background returns to the transparent color.
 */
package com.cn21.yj.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cn21.yj.R;

class AddDeviceFocusListener implements View.OnFocusChangeListener {
    final MonitorFragment fragment;
    final FrameLayout addButtonLayout;

    AddDeviceFocusListener(MonitorFragment fragment, FrameLayout addButtonLayout) {
        this.fragment = fragment;
        this.addButtonLayout = addButtonLayout;
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        ImageView mIconAddDevice = (ImageView) addButtonLayout.findViewById(R.id.add_device);
        if (isFocus) {
            mIconAddDevice.setImageResource(R.drawable.yj_option_live_add_selected);
        } else {
            mIconAddDevice.setImageResource(R.drawable.yj_option_live_add_normal);
        }

        if (isFocus) {
            //获取焦点的item永远在最上层。
            addButtonLayout.bringToFront();
            addButtonLayout.setBackgroundDrawable(
                    fragment.getResources().getDrawable(R.drawable.yj_shape_multi_live_bg));

            // findLiveViewAt can return null when no live view belongs to this tile, and then the
            // helper update is skipped.
            MultiLiveView item = fragment.findLiveViewAt(addButtonLayout);
            if (item != null) {
                item.checkHelperVisible(isFocus);
            }
        } else {
            addButtonLayout.setBackgroundColor(
                    fragment.getResources().getColor(R.color.yj_white_transparent));
        }
    }
}
