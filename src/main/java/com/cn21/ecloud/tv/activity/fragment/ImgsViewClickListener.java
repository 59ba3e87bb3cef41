/*
 * Throttled click handler for the thumbnail of one eight-image-row cell: passes the row's images,
 * the row-relative cell index and the row's date string to the renderer's action listener, if one
 * is set.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

class ImgsViewClickListener extends ThrottledClickListener {
	final PhotoDateAdapter.ImgsRenderer renderer;
	final PhotoDateAdapter.ImagesItemData itemData;
	final int position;
	
	ImgsViewClickListener(PhotoDateAdapter.ImgsRenderer renderer,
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
