/*
 * Handles focus on an add tile in MonitorFragment2's grid. It swaps the icon, raises the tile and
 * changes its background the way AddDeviceFocusListener does. On gaining focus it finds the grid
 * cell at the tile and hides the helper on each of the four grid views except that cell. At most
 * the focused cell keeps its helper showing.
 */
package com.cn21.yj.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cn21.yj.R;

class MultiAddFocusListener implements View.OnFocusChangeListener {
    final MonitorFragment2 fragment;
    final FrameLayout addButtonLayout;

    MultiAddFocusListener(MonitorFragment2 fragment, FrameLayout addButtonLayout) {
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

            // Cells are compared by identity. A null lookup leaves all four helpers unchanged.
            final DeviceMenuActions item = fragment.findGridViewAt(addButtonLayout);
            if (item != null) {
                if (item != fragment.gridView1) {
                    fragment.gridView1.hideHelper();
                }
                if (item != fragment.gridView2) {
                    fragment.gridView2.hideHelper();
                }
                if (item != fragment.gridView3) {
                    fragment.gridView3.hideHelper();
                }
                if (item != fragment.gridView4) {
                    fragment.gridView4.hideHelper();
                }
            }
        } else {
            addButtonLayout.setBackgroundColor(
                    fragment.getResources().getColor(R.color.yj_white_transparent));
        }
    }
}
