/*
 * Like the item 6 listener, it opens no submenu: it clears the selection and posts 7 under the
 * play-video menu tag, nothing more.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import org.simple.eventbus.EventBus;

/**
 * 关闭菜单并发送菜单操作事件 7
 */
class VideoMenuItem7ClickListener implements View.OnClickListener
{
	final VideoMenuFragment	menuFragment;


	VideoMenuItem7ClickListener(VideoMenuFragment menuFragment)
	{
		this.menuFragment = menuFragment;
	}

	@Override
	public void onClick(View v)
	{
		menuFragment.clearSelection();
		EventBus.getDefault().post(7 , "eventbus_play_video_menu_tag");
	}
}
