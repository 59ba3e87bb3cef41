/*
 * On focus, records the position, shows its file info and runs or schedules a FocusViewRunnable2
 * overlay; on focus loss, restores the outline and removes that position's overlay window.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.adapter.VideoPagerAdapter;

class VideoTabItemFocusListener implements VideoPagerAdapter.OnItemSelectedListener {
	final VideoTabContentFragment tabFragment;


	VideoTabItemFocusListener(VideoTabContentFragment tabFragment) {
		this.tabFragment = tabFragment;
	}


	@Override
	public void onItemSelected(ViewGroup parent, ViewGroup view, View itemView, int pageIndex, int position,
			boolean hasFocus) {
		if (hasFocus) {
			tabFragment.lastPosition = position;
			tabFragment.showFileInfo(tabFragment.fileList.get(position));
			// Integer.MIN_VALUE marks scrollBoundary as unset; the first focus fills it from the
			// pager's on-screen x.
			if (tabFragment.scrollBoundary == Integer.MIN_VALUE) {
				int[] location = new int[2];
				tabFragment.viewPager.getLocationOnScreen(location);
				tabFragment.scrollBoundary = location[0];
			}

			if (itemView == null) {
				return;
			}
			// Cancelling the previous pending overlay means quick moves across items draw only the
			// last one.
			tabFragment.mHandler.removeCallbacks(tabFragment.pendingRunnable);
			int[] location = new int[2];
			itemView.getLocationOnScreen(location);
			tabFragment.pendingRunnable = new FocusViewRunnable2(this, itemView, position);
			if (!tabFragment.isItemVisible(location, itemView.getWidth())) {
				tabFragment.mHandler.postDelayed(tabFragment.pendingRunnable, 150L);
			} else {
				tabFragment.pendingRunnable.run();
			}
		} else {
			itemView.setBackgroundResource(R.drawable.outline);
			// The shared scale animation stops calling back into the item that lost focus.
			tabFragment.scaleInAnimation.setAnimationListener(null);
			View floatingView = tabFragment.floatingViews.remove(Integer.valueOf(position));
			if (floatingView != null) {
				floatingView.findViewById(R.id.black_bg).clearAnimation();
				floatingView.findViewById(R.id.icon_iv).clearAnimation();
				floatingView.clearAnimation();
				tabFragment.getActivity().getWindowManager().removeView(floatingView);
			}

			// Hides the info panel only if no other item has taken focus, since that would have
			// changed lastPosition.
			if (position == tabFragment.lastPosition) {
				tabFragment.infoLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
}
