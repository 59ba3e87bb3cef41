/*
 * Stores 5 in the menu fragment's selectedMenu before calling showDefinitionMenu, so the fragment
 * holds the new selection when that menu opens.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * 记录选中的菜单项 5 并显示对应菜单
 */
class VideoMenuItem5ClickListener implements View.OnClickListener
{
	final VideoMenuFragment	menuFragment;


	VideoMenuItem5ClickListener(VideoMenuFragment menuFragment)
	{
		this.menuFragment = menuFragment;
	}

	@Override
	public void onClick(View v)
	{
		menuFragment.selectedMenu = 5;
		menuFragment.showDefinitionMenu();
	}
}
