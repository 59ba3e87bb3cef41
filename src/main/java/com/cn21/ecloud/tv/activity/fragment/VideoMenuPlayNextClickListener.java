/*
 * Clears the menu selection, posts 1 under the play-video menu tag, then records a custom
 * analytics event for the play-next click, using the fragment's activity as context.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

import org.simple.eventbus.EventBus;

/**
 * 关闭菜单并发送“播放下一个”事件
 */
class VideoMenuPlayNextClickListener implements View.OnClickListener
{
	final VideoMenuFragment	menuFragment;


	VideoMenuPlayNextClickListener(VideoMenuFragment menuFragment)
	{
		this.menuFragment = menuFragment;
	}


	@Override
	public void onClick(View v)
	{
		menuFragment.clearSelection();
		EventBus.getDefault().post(1 , "eventbus_play_video_menu_tag");
		Analytics.trackCustomEvent(menuFragment.getActivity(), "video_player_click_menu_play_next", null, null);
	}

}
