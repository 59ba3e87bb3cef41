/*
 * Pops a double-size snapshot of a focused picture item into an overlay window and animates it.
 * The focus listener creates one for each focused item. run does nothing once the item has lost
 * focus, and it reposts itself every 150 ms while the fragment's isItemVisible reports false.
 * Otherwise it copies the item's drawing cache into a floating view, stores that view in the
 * fragment's floatingViews by position, and starts the fragment's shared zoom and fade animations
 * on it.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;

class FocusViewRunnable implements Runnable {
    final PictureTabFocusListener focusListener;
    final View itemView;
    final int itemPosition;

    FocusViewRunnable(PictureTabFocusListener listener, View view, int position) {
        focusListener = listener;
        itemView = view;
        itemPosition = position;
    }

    @Override
    public void run() {
        if (itemView.isFocused()) {
            // Called on every attempt, before the visibility check, including each 150 ms retry.
            focusListener.pictureTabFragment.removeFloatingViews();
            int[] coord = new int[2];
            itemView.getLocationOnScreen(coord);
            if (!focusListener.pictureTabFragment.isItemVisible(coord, itemView.getWidth())) {
                // The retry chain ends by itself once the item loses focus, because each run first
                // checks isFocused.
                focusListener.pictureTabFragment.mHandler.postDelayed(this, 150L);
            } else {
                itemView.setBackgroundResource(0);
                // Must be enabled before getDrawingCache below so that a snapshot of the item can
                // be produced.
                itemView.setDrawingCacheEnabled(true);
                //弹出item,定位Item
                int viewWidth = itemView.getWidth();
                int viewHeight = itemView.getHeight();
                LayoutParams layoutParams = new LayoutParams();
                // The window is twice the item size and shifted up and left by half the item size,
                // so it is centred on the item: a 200x100 item at (300, 400) gives a 400x200
                // window at (200, 350).
                layoutParams.height = viewHeight * 2;
                layoutParams.width = viewWidth * 2;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.x = coord[0] - viewWidth / 2;
                layoutParams.y = coord[1] - viewHeight / 2;
                // The overlay may extend past the screen limits and takes neither touch nor focus,
                // so key focus stays on the real item.
                layoutParams.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.format = PixelFormat.TRANSLUCENT;
                layoutParams.type = LayoutParams.TYPE_TOAST;
                View floatingView = LayoutInflater.from(focusListener.pictureTabFragment.getActivity()).inflate(R.layout.video_list_item_focus_view, null);
                ImageView iconView = (ImageView) floatingView.findViewById(R.id.icon_iv);
                View blackView = floatingView.findViewById(R.id.black_bg);
                // Only one floating view is kept per position; a view already stored there has its
                // animation cleared and is removed from the window manager before the new one is
                // added.
                View oldView = focusListener.pictureTabFragment.floatingViews.put(itemPosition, floatingView);
                if (oldView != null) {
                    oldView.clearAnimation();
                    focusListener.pictureTabFragment.getActivity().getWindowManager().removeView(oldView);
                }
                focusListener.pictureTabFragment.getActivity().getWindowManager().addView(floatingView, layoutParams);
                Bitmap bitmap = itemView.getDrawingCache();
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Copies the cache starting at its second pixel row, so the image is one pixel
                    // shorter than the item.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 1, bitmap.getWidth(), bitmap.getHeight() - 1);
                    iconView.setImageBitmap(bitmap);
                } else {
                    iconView.setImageResource(R.drawable.icon_default_picture);
                }
                // The listener is set on the shared zoom animation, so it replaces the previous
                // one and is set to null again when the item loses focus.
                focusListener.pictureTabFragment.zoomInAnimation.setAnimationListener(focusListener.pictureTabFragment.new FocusViewAnimationListener(iconView, itemView.getWidth(), itemView.getHeight()));
                iconView.startAnimation(focusListener.pictureTabFragment.zoomInAnimation);
                blackView.startAnimation(focusListener.pictureTabFragment.fadeAnimation);
            }
        }
    }
}
