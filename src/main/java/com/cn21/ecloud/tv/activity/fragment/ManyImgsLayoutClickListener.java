/*
 * Throttled click handler for a capped row's cell layout: hands the row's images, the cell index
 * within that row and the row's date string to the action listener, if the renderer has one.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

class ManyImgsLayoutClickListener extends ThrottledClickListener {
	final PhotoDateAdapter.ManyImgsRenderer renderer;
	final PhotoDateAdapter.ImagesItemData itemData;
	final int position;
	
	ManyImgsLayoutClickListener(PhotoDateAdapter.ManyImgsRenderer renderer,
			PhotoDateAdapter.ImagesItemData itemData, int position) {
		this.renderer = renderer;
		this.itemData = itemData;
		this.position = position;
	}

	@Override
	public void onThrottledClick(View v) {
		if (renderer.actionListener != null) {
			renderer.actionListener.onImageClick(
					itemData.images, position, itemData.lastOpTime);
		}
	}
}
