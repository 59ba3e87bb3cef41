/*
 * Draws the yt_city_album_float_rectangle frame, or a replacement set later, over its children
 * while this layout or a descendant has focus. The frame extends past the view edges by the
 * drawable's padding.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.smart.tv.cloud189.R;

public class YtSelectedCityRelativeLayout extends RelativeLayout {
	private Drawable floatDrawable; // 浮动的框
	private Rect mTempRect = new Rect();

	public YtSelectedCityRelativeLayout(Context context) {
		this(context, null);
	}

	public YtSelectedCityRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YtSelectedCityRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		floatDrawable = getResources().getDrawable(R.drawable.yt_city_album_float_rectangle);

	}

	/**
	 * Null turns the frame off; no invalidate is done, so a change shows on the next redraw.
	 */
	public void setFloatDrawable(Drawable mFloatDrawable) {
		floatDrawable = mFloatDrawable;
	}
	
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Checked after the children are drawn, so the frame lies on top of them.
		if (hasFocus() && floatDrawable != null) {
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			floatDrawable.getPadding(mTempRect);
			// For example, a 240x160 layout with 8 px padding on each side gives bounds
			// (-8,-8,248,168).
			floatDrawable.setBounds(-mTempRect.left, -mTempRect.top, w + mTempRect.right, h + mTempRect.bottom);
			floatDrawable.draw(canvas);
		}
	}

}
