/*
 * Controls a loading area included in an activity or view group layout: shows or hides it and sets
 * its message text.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

/**
 * 这里设置一个进行转圈的进度条在布局的中间，用来表示正在加载处理
 */
public class WaittingBar {
	private TextView mMsgTextView;
	
	private ViewGroup mLayout;
	
	public WaittingBar(Activity activity) {
		initView(activity);
	}
	
	public WaittingBar(ViewGroup viewGroup) {
		initView(viewGroup);
	}
	
	private void initView(ViewGroup viewGroup) {
		mLayout = (ViewGroup) viewGroup.findViewById(R.id.waiting_Layout);
		mMsgTextView = (TextView) viewGroup.findViewById(R.id.msg);
		// Both views must exist, so after construction the null checks in show, dismiss and
		// setMessage never find null.
		if (mLayout == null || mMsgTextView == null) {
			throw new IllegalArgumentException("viewGroup layout 应该 include layout=@layout/waitting_progress_ba");
		}
	}
	
	private void initView(Activity activity) {
		mLayout = (ViewGroup) activity.findViewById(R.id.waiting_Layout);
		mMsgTextView = (TextView) activity.findViewById(R.id.msg);
		if (mLayout == null || mMsgTextView == null) {
			throw new IllegalArgumentException("activity content layout 应该 include layout=@layout/waitting_progress_ba");
		}
	}
	
	/**
	 * Toggles the whole waiting layout; dismiss uses GONE, so the hidden layout takes no space.
	 */
	public void show() {
		if (mLayout != null) {
			mLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void dismiss() {
		if (mLayout != null) {
			mLayout.setVisibility(View.GONE);
		}
	}
	
	public void setMessage(String msg) {
		if (mMsgTextView != null) {
			mMsgTextView.setText(msg);
		}
	}
}
