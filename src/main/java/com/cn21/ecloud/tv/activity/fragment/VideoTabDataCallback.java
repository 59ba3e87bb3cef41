/*
 * Feeds FileListLoader2 results into the video tab fragment: it shows the loading hint, fills
 * fileList from cache and requests the next page of 60 once. On the result it hides the hint,
 * merges the page, and shows an exception or empty view if nothing is loaded.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.tv.business.FileListLoader2;

import java.util.ArrayList;

class VideoTabDataCallback implements FileListLoader2.FileListCallback {
	final VideoTabContentFragment tabFragment;


	VideoTabDataCallback(VideoTabContentFragment tabFragment) {
		this.tabFragment = tabFragment;
	}


	@Override
	public void onStart() {
		if (tabFragment.viewHolderHelper != null) {
			tabFragment.viewHolderHelper.setMessage("正在加载数据");
			tabFragment.viewHolderHelper.show();
		}
	}


	@Override
	public void onCacheLoaded(ArrayList<File> datas) {
		if (datas != null && !datas.isEmpty()) {
			// Cached data replaces the list; an empty cache leaves what is already shown.
			tabFragment.fileList.clear();
			tabFragment.fileList.addAll(datas);
			tabFragment.notifyDataSetChanged();
		}

		// pendingLoad keeps repeat cache callbacks from sending the request again.
		if (!tabFragment.pendingLoad) {
			tabFragment.requestPage(tabFragment.currentPage + 1, 60, true, true);
			tabFragment.pendingLoad = true;
		}
	}


	@Override
	public void onLoadStart(boolean fromUser) {
		tabFragment.loading = true;
		if (fromUser && tabFragment.viewHolderHelper != null) {
			tabFragment.viewHolderHelper.setMessage("正在加载数据");
			tabFragment.viewHolderHelper.show();
		}
	}


	@Override
	public void onResult(Exception e, FileList result, int page, int pageSize, boolean success) {
		tabFragment.loading = false;
		if (tabFragment.viewHolderHelper != null) {
			tabFragment.viewHolderHelper.dismiss();
		}
		if (result != null && !result.fileList.isEmpty()) {
			tabFragment.onPageLoaded(result, page, pageSize, success);
		}
		// Errors surface only when the list is empty; with data already shown, a failed page stays
		// silent.
		if (tabFragment.fileList == null || tabFragment.fileList.isEmpty()) {
			if (e != null) {
				tabFragment.exceptionRetryView.showException();
			} else {
				tabFragment.exceptionRetryView.showEmpty();
			}
		}
	}

}
