/*
 * Draws the yt_album_float_rectangle frame, or a replacement set later, over a FrameLayout's
 * children while it or a descendant has focus. The frame extends past the view edges by the
 * drawable's padding.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.smart.tv.cloud189.R;

public class YtSelectedPersonFrameLayout extends FrameLayout {
	private Drawable floatDrawable; // 浮动的框
	private Rect mTempRect = new Rect();

	public YtSelectedPersonFrameLayout(Context context) {
		this(context, null);
	}

	public YtSelectedPersonFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YtSelectedPersonFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		floatDrawable = getResources().getDrawable(R.drawable.yt_album_float_rectangle);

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
			// For example, a 150x150 layout with 5 px padding on each side gives bounds
			// (-5,-5,155,155).
			floatDrawable.setBounds(-mTempRect.left, -mTempRect.top, w + mTempRect.right, h + mTempRect.bottom);
			floatDrawable.draw(canvas);
		}
	}

}
