/*
 * Unlike the item 2 to 5 click listeners, it opens no submenu: clearing the selection and posting
 * 6 under the play-video menu tag is its whole effect.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import org.simple.eventbus.EventBus;

/**
 * 关闭菜单并发送菜单操作事件 6
 */
class VideoMenuItem6ClickListener implements View.OnClickListener
{

	final VideoMenuFragment menuFragment;


	VideoMenuItem6ClickListener(VideoMenuFragment menuFragment)
	{
		this.menuFragment = menuFragment;
	}

	@Override
	public void onClick(View v)
	{
		menuFragment.clearSelection();
		EventBus.getDefault().post(6 , "eventbus_play_video_menu_tag");
	}
}
