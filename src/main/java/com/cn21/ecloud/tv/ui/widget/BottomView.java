/*
 * Inflates list_bottom with no parent and exposes its root and the tv_more text view, so a caller
 * can attach it and switch it between visible and gone.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

public final class BottomView {
	public View mContainer;
	public TextView mMoreTV;

	public BottomView(Activity context) {
		super();
		initView(context);
	}

	private View initView(Activity context) {
		mContainer = context.getLayoutInflater().inflate(R.layout.list_bottom,
				null);
		mMoreTV = (TextView) mContainer.findViewById(R.id.tv_more);
		return mContainer;
	}

	public void setViewVisible() {
		if (mContainer != null) {
			mContainer.setVisibility(View.VISIBLE);
		}
	}

	public void setViewGone() {
		if (mContainer != null) {
			mContainer.setVisibility(View.GONE);
		}
	}
}
