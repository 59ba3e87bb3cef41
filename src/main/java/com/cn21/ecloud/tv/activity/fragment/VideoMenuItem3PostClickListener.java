/*
 * Clears the menu fragment's selection first, then posts 3 on the default EventBus under the
 * play-video menu tag for that tag's subscribers.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import org.simple.eventbus.EventBus;

/**
 * 关闭菜单并发送菜单操作事件 3
 */
class VideoMenuItem3PostClickListener implements View.OnClickListener
{
	final VideoMenuFragment	menuFragment;


	VideoMenuItem3PostClickListener(VideoMenuFragment menuFragment)
	{
		this.menuFragment = menuFragment;
	}


	@Override
	public void onClick(View v)
	{
		menuFragment.clearSelection();
		EventBus.getDefault().post(3 , "eventbus_play_video_menu_tag");
	}
}
