/*
 * Stores 4 in the menu fragment's selectedMenu before calling showPlayerMenu, so the fragment
 * holds the new selection when that menu opens.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * 记录选中的菜单项 4 并显示对应菜单
 */
class VideoMenuItem4ClickListener implements View.OnClickListener
{
	final VideoMenuFragment	menuFragment;


	VideoMenuItem4ClickListener(VideoMenuFragment menuFragment)
	{
		this.menuFragment = menuFragment;
	}

	@Override
	public void onClick(View v)
	{
		menuFragment.selectedMenu = 4;
		menuFragment.showPlayerMenu();
	}
}
