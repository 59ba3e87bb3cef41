/*
 * Stores 3 in the menu fragment's selectedMenu before calling showLoopMenu, so the fragment holds
 * the new selection when that menu opens.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * 记录选中的菜单项 3 并显示对应菜单
 */
class VideoMenuItem3ClickListener implements View.OnClickListener
{
	final VideoMenuFragment	menuFragment;


	VideoMenuItem3ClickListener(VideoMenuFragment menuFragment)
	{
		this.menuFragment = menuFragment;
	}

	@Override
	public void onClick(View v)
	{
		menuFragment.selectedMenu = 3;
		menuFragment.showLoopMenu();
	}
}
