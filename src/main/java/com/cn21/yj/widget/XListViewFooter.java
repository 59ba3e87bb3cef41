/*
 * Footer for the pull-up list, inflating a layout that holds a content area, a progress bar, a
 * hint text and an outline view. setState switches the hint and the spinner between states. The
 * bottom margin of the content area is the pulled-up distance that the list reads and animates.
 * hide and show collapse the content height or restore it.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.R;

public class XListViewFooter extends LinearLayout {

	private View progressBar;
	private TextView hintText;
	private Context mContext;
	private View outlineView;
	
	private View mContentView;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	// 0 normal, 1 ready, 2 loading
	public void setState(int state) {
		// Everything is made invisible first. State 1 then shows the ready hint, state 2 shows the
		// spinner with the loading text, and any other value falls back to the normal hint.
		hintText.setVisibility(INVISIBLE);
		progressBar.setVisibility(INVISIBLE);
		hintText.setVisibility(INVISIBLE);
		if (state == 1) {
			hintText.setVisibility(VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			progressBar.setVisibility(VISIBLE);
			hintText.setVisibility(VISIBLE);
			hintText.setText(R.string.xlistview_header_hint_loading);
		} else {
			hintText.setVisibility(VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, so the previous margin stays in place instead of being set
		// below zero.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	public void setOutlineMargin(int height) {
		if (height < 0)
			return;
		// The outline view has its own bottom margin, separate from the pull distance kept on the
		// content area.
		LayoutParams lp = (LayoutParams) outlineView.getLayoutParams();
		lp.bottomMargin = height;
		outlineView.setLayoutParams(lp);
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		// Only the content area's height becomes 0; its bottom margin and the outline view are
		// left as they are.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}

	private void initView(Context context) {
		mContext = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.yj_common_xlistview_footer, null);
		addView(moreView);
		// Set after addView so that the inflated root fills the footer's width and wraps its
		// content height.
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		outlineView = moreView.findViewById(R.id.outline_view);
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

}
