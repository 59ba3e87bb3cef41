/*
 * Reacts to focus moving between items of the picture pager. On focus it records the row as
 * current, binds that file's info, and builds a FocusViewRunnable that pops the item out, either
 * at once if the item is visible or after 150 ms. On focus loss it restores the item outline,
 * detaches the zoom listener, and removes that row's floating view from the window.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.adapter.PicturePagerAdapter.OnItemSelectedListener;

class PictureTabFocusListener implements OnItemSelectedListener {
    final PictureTabContentFragment pictureTabFragment;

    PictureTabFocusListener(PictureTabContentFragment fragment) {
        pictureTabFragment = fragment;
    }

    @Override
    public void onItemSelected(ViewGroup parent, ViewGroup itemsContainer, View view, int position, int rowPosition,
            boolean hasFocus) {
        if (hasFocus) {
            pictureTabFragment.currentPosition = rowPosition;
            // rowPosition indexes the fragment's fileList, so it must lie within that list.
            File file = pictureTabFragment.fileList.get(rowPosition);
            pictureTabFragment.bindFileInfo(file);
            //记录窗口的横坐标作为view起始x坐标
            if (pictureTabFragment.scrollStartX == Integer.MIN_VALUE) {
                // Integer.MIN_VALUE marks scrollStartX as unset, so the pager's screen x is read
                // only on the first focus.
                int[] parentCoord = new int[2];
                pictureTabFragment.viewPager.getLocationOnScreen(parentCoord);
                pictureTabFragment.scrollStartX = parentCoord[0];
            }
            if (view != null) {
                // Drops any pop-up still pending for an earlier item, so only the newest focused
                // item can pop out.
                pictureTabFragment.mHandler.removeCallbacks(pictureTabFragment.pendingTask);
                //获取坐标，用于定位弹出的View
                int[] coord = new int[2];
                view.getLocationOnScreen(coord);
                pictureTabFragment.pendingTask = new FocusViewRunnable(this, view, rowPosition);
                //判断是否可见
                if (!pictureTabFragment.isItemVisible(coord, view.getWidth())) {//不可见
                    pictureTabFragment.mHandler.postDelayed(pictureTabFragment.pendingTask, 150L);
                } else {//可见
                    pictureTabFragment.pendingTask.run();
                }
            }
        } else {//失去焦点
            // Restores the outline that FocusViewRunnable cleared with setBackgroundResource(0).
            view.setBackgroundResource(R.drawable.outline);
            // Detaches the listener that FocusViewRunnable put on the shared zoom animation.
            pictureTabFragment.zoomInAnimation.setAnimationListener(null);
            View floatingView = pictureTabFragment.floatingViews.remove(rowPosition);
            if (floatingView != null) {
                (floatingView.findViewById(R.id.black_bg)).clearAnimation();
                (floatingView.findViewById(R.id.icon_iv)).clearAnimation();
                floatingView.clearAnimation();
                pictureTabFragment.getActivity().getWindowManager().removeView(floatingView);
            }
            // The info panel is hidden only if the row losing focus is still the current one; if
            // another row already took focus, its info stays visible.
            if (rowPosition == pictureTabFragment.currentPosition) {
                pictureTabFragment.infoLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
