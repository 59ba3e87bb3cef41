/*
 * Handles one load of the family video time structure for the screen fragment: onPreExecute shows
 * loading and restarts the timer, then either onPostExecute or onError reports the elapsed time,
 * updates the views and the adapter's paging flag, and posts 4 under the music-status tag. A
 * non-empty result is saved in PhotoTimeCache and, when the fragment accepts the cache's first
 * sorted date as a range, starts the first list request.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.tv.loader.PhotoTimeCache;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.common.CallBack;

import org.simple.eventbus.EventBus;

class FamilyVideoLoadCallback implements CallBack {
	final VideoScreenFragment screenFragment;
	/**
	 * Load start time in milliseconds, reset in onPreExecute so the reported duration covers the
	 * latest load.
	 */
	long mStartTime;

	FamilyVideoLoadCallback(VideoScreenFragment fragment) {
		this.screenFragment = fragment;
		mStartTime = System.currentTimeMillis();
	}

	@Override
	public void onPostExecute(Object result) {
		SPhotoTimeStructure structure = (SPhotoTimeStructure) result;
		handleStructure(structure);
	}

	@Override
	public void onError(Exception e) {
		screenFragment.dismissLoading();
		UserActionReportHelper.reportLoadResult("listFamilyVideoFile", false, System.currentTimeMillis() - mStartTime);
		screenFragment.showErrorView();
		EventBus.getDefault().post(4 , "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");

	}

	@Override
	public void onPreExecute() {
		screenFragment.showLoading("正在加载");
		mStartTime = System.currentTimeMillis();
	}

	public void handleStructure(SPhotoTimeStructure structure) {
		UserActionReportHelper.reportLoadResult("listFamilyVideoFile", true, System.currentTimeMillis() - mStartTime);
		if (structure != null) {
			if (structure.photoTimeStructure != null && !structure.photoTimeStructure.isEmpty()) {
				screenFragment.currentFocusView = null;

				PhotoTimeCache cache = PhotoTimeCache.getInstance();
				cache.saveSortedTimeStructure(structure);
				screenFragment.mRecyclerView.setVisibility(View.VISIBLE);
				// If no range can be applied, no request is sent, so loading is dismissed here
				// instead.
				if (screenFragment.applyDateRange(cache.getFirstSortedDate())) {
					screenFragment.requestList(screenFragment.queryParams, true);
				} else {
					screenFragment.adapter.setHasMore(false);
					screenFragment.dismissLoading();
				}
			} else {
				screenFragment.showEmptyView();
				screenFragment.adapter.setHasMore(false);
				screenFragment.dismissLoading();
			}
		} else {
			screenFragment.dismissLoading();
			screenFragment.showEmptyView();
			screenFragment.adapter.setHasMore(false);
		}
		EventBus.getDefault().post(4 , "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
	}
}
