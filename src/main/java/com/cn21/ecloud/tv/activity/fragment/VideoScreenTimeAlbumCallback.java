/*
 * Handles clicks from the fragment's date-grouped album adapter; the photo callbacks do nothing. A
 * video "more" click opens VideoListActivity with a one-day query, and a video item click logs
 * analytics and then opens VideoPlayerActivity at the clicked offset.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.VideoListActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.CloudDateAdapter2;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.util2.Analytics;

import java.util.List;

class VideoScreenTimeAlbumCallback implements CloudDateAdapter2.ItemClickListener {
	final VideoScreenFragment screenFragment;

	VideoScreenTimeAlbumCallback(VideoScreenFragment fragment) {
		this.screenFragment = fragment;
	}

	@Override
	public void onPhotoMoreClick(String date) {

	}

	@Override
	public void onPhotoItemClick(List<File> photoDataList, int offset, String date) {
		
	}

	@Override
	public void onVideoMoreClick(String date) {
		Intent it = new Intent(screenFragment.getActivity(), VideoListActivity.class);
		PhotoFileRequestParam param = new PhotoFileRequestParam();
		// Appending start and end times makes the range span the given day from its first second
		// to its last.
		param.beginDate = date + " 00:00:00";
		param.endDate = date + " 23:59:59";
		param.phType = 0;
		param.pageNum = 1;
		param.fileType = 3L;
		param.pageSize = 30;
		if (PlayerState.isDisplayModeTwo()) {
			// In display mode two the query carries no family id; otherwise it is scoped to the
			// current family.
			param.familyId = null;
		} else {
			param.familyId = FamilyManager.getInstance().getCurrentFamilyId();
		}
		it.putExtra("Param", param);
		screenFragment.startActivity(it);
	}

	@Override
	public void onVideoItemClick(List<File> videoDataList, int offset, String date) {
		// Null or empty lists open nothing, so get(offset) below only runs on a list with at least
		// one element.
		if (videoDataList == null || videoDataList.size() <= 0) {
			return;
		}
		// Both branches log the same events, with ecloud or family names; items whose animeLabel
		// is 1 log one more event.
		if (PlayerState.isDisplayModeTwo()) {
			Analytics.trackCustomEvent(screenFragment.getActivity(), "time_album_preview_video_click_ecloud", null, null);
			if (videoDataList.get(offset) != null
					&& 1L == videoDataList.get(offset).animeLabel) {
				Analytics.trackCustomEvent(screenFragment.getActivity(), "time_album_preview_anime_label_click_ecloud", null,
						null);
			}
		} else {
			Analytics.trackCustomEvent(screenFragment.getActivity(), "time_album_preview_video_click_family", null, null);
			if (videoDataList.get(offset) != null
					&& 1L == videoDataList.get(offset).animeLabel) {
				Analytics.trackCustomEvent(screenFragment.getActivity(), "time_album_preview_anime_label_click_family", null,
						null);
			}
		}

		PhotoFileRequestParam param = screenFragment.queryParams.copy();
		param.pageNum = 1;
		param.beginDate = date;
		Intent it = new Intent(screenFragment.activity, VideoPlayerActivity.class);
		it.putExtra("Param", param);
		it.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
		it.putExtra("index", offset);
		it.putExtra("display_list_type", 1007);
		it.putExtra("displayDate", date);
		// The list itself travels through the application object, under the same key passed as
		// videoListKey, not in the intent.
		ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", videoDataList);
		screenFragment.startActivity(it);
	}
}
