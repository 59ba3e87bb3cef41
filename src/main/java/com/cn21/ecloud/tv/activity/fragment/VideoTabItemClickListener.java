/*
 * Every item click opens VideoListActivity with no extras, so the clicked position, view and view
 * type are ignored and each item leads to the same screen.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.tv.activity.VideoListActivity;
import com.cn21.ecloud.tv.adapter.VideoPagerAdapter;

class VideoTabItemClickListener implements VideoPagerAdapter.OnItemClickListener {
	final VideoTabContentFragment tabFragment;


	VideoTabItemClickListener(VideoTabContentFragment tabFragment) {
		this.tabFragment = tabFragment;
	}


	@Override
	public void onItemClicked(ViewGroup parent, ViewGroup view, View focused, int position, int itemViewType) {
		tabFragment.startActivity(new Intent(tabFragment.getActivity(), VideoListActivity.class));
	}

}
