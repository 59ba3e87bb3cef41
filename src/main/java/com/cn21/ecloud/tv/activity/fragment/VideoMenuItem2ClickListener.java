/*
 * Sets the shared menu fragment's selectedMenu to 2 and only then calls postShowMenu, so that call
 * already sees the new selection.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * 记录选中的菜单项 2 并显示对应菜单
 */
class VideoMenuItem2ClickListener implements View.OnClickListener
{

	final VideoMenuFragment	menuFragment;


	VideoMenuItem2ClickListener(VideoMenuFragment menuFragment)
	{
		this.menuFragment = menuFragment;
	}


	@Override
	public void onClick(View v)
	{
		menuFragment.selectedMenu = 2;
		menuFragment.postShowMenu();
	}

}
