/*
 * Unthrottled click on a capped row's "more" thumbnail: takes a day label from the renderer's
 * dateLabelOf and passes it to onMoreClick when the renderer has an action listener.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class ManyImgsMoreClickListener implements View.OnClickListener {
	
	final PhotoDateAdapter.ManyImgsRenderer renderer;
	final PhotoDateAdapter.ImagesItemData itemData;
	
	ManyImgsMoreClickListener(PhotoDateAdapter.ManyImgsRenderer renderer,
			PhotoDateAdapter.ImagesItemData itemData) {
		this.renderer = renderer;
		this.itemData = itemData;
	}

	@Override
	public void onClick(View v) {
		if (renderer.actionListener != null) {
			String date = renderer.dateLabelOf(itemData);
			renderer.actionListener.onMoreClick(date);
		}
	}
}
