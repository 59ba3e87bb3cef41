/*
 * List view with only the context constructor, so instances are created in code; XML inflation
 * needs the (Context, AttributeSet) constructor. Touch interception is left to ListView.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * @ClassName CornerListView
 */
public class CornerListView extends ListView{
	
	public CornerListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

}
