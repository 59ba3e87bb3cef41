/*
 * Draws a twice-size copy of a focused tab item in its own overlay window and animates it in.
 * Floating views are stored per position in the tab fragment's floatingViews map, which the focus
 * listener empties when focus leaves.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;

class FocusViewRunnable2 implements Runnable {
	final VideoTabItemFocusListener focusListener;
	final View focusView;
	final int position;


	FocusViewRunnable2(VideoTabItemFocusListener focusListener, View focusView, int position) {
		this.focusListener = focusListener;
		this.focusView = focusView;
		this.position = position;
	}


	@Override
	public void run() {
		if (focusView.isFocused()) {
			focusListener.tabFragment.removeFloatingViews();
			int[] location = new int[2];
			focusView.getLocationOnScreen(location);
			// Not on screen yet: run again in 150 ms, a loop that ends once the view loses focus.
			if (!focusListener.tabFragment.isItemVisible(location, focusView.getWidth())) {
				focusListener.tabFragment.mHandler.postDelayed(this, 150L);
			} else {
				focusView.setBackgroundResource(0);
				focusView.setDrawingCacheEnabled(true);
				int width = focusView.getWidth();
				int height = focusView.getHeight();
				final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
				// Doubling the size and shifting by half of it centres the overlay on the item: a
				// 200x100 item at (400, 300) gets a 400x200 window at (300, 250).
				wmParams.height = height * 2;
				wmParams.width = width * 2;
				// With this gravity, x and y are offsets from the top-left corner.
				wmParams.gravity = Gravity.TOP | Gravity.LEFT;
				wmParams.x = location[0] - width / 2;
				wmParams.y = location[1] - height / 2;
				// The overlay takes neither focus nor touches, so input keeps reaching the grid
				// beneath.
				wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
				// PixelFormat.TRANSLUCENT lets the overlay be see-through.
				wmParams.format = PixelFormat.TRANSLUCENT;

				wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;

				View floatingView = LayoutInflater.from(focusListener.tabFragment.getActivity()).inflate(R.layout.video_list_item_focus_view, null);
				ImageView imageView = (ImageView) floatingView.findViewById(R.id.icon_iv);
				View blackBg = floatingView.findViewById(R.id.black_bg);
				View oldView;
				// put returns any view already stored for this position; it is stopped and removed
				// so that one overlay per position stays attached.
				if ((oldView = focusListener.tabFragment.floatingViews.put(position, floatingView)) != null) {
					oldView.clearAnimation();
					focusListener.tabFragment.getActivity().getWindowManager().removeView(oldView);
				}
				focusListener.tabFragment.getActivity().getWindowManager().addView(floatingView, wmParams);

				Bitmap queriedBitmap = focusView.getDrawingCache();
				if (queriedBitmap != null && !queriedBitmap.isRecycled()) {
					// The copy drops the snapshot's top pixel row; with no usable cache a default
					// icon is used.
					imageView.setImageBitmap(Bitmap.createBitmap(queriedBitmap, 0, 1, queriedBitmap.getWidth(),
							queriedBitmap.getHeight() - 1));
				} else {
					imageView.setImageResource(R.drawable.icon_default_video);
				}
				focusListener.tabFragment.scaleInAnimation.setAnimationListener(focusListener.tabFragment.new ScaleAnimationListener(imageView, focusView.getWidth(), focusView.getHeight()));
				imageView.startAnimation(focusListener.tabFragment.scaleInAnimation);
				blackBg.startAnimation(focusListener.tabFragment.fadeAnimation);
			}
		}
	}
}
