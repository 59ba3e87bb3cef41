/*
 * Draws a frame drawable over its children while the layout or one of its descendants has focus.
 * The frame is stretched past the view edges by the drawable's own padding.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.smart.tv.cloud189.R;

public class SelectedRelativeLayout extends RelativeLayout {
	private Context mContext;
	private Drawable floatDrawable; // 浮动的框
	private Rect mTempRect = new Rect();

	public SelectedRelativeLayout(Context context) {
		this(context, null);
	}

	public SelectedRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		// Default frame; setFloatDrawable can replace it, and null turns the frame off.
		floatDrawable = getResources().getDrawable(R.drawable.item_float_rectangle);

	}

	/**
	 * Does not invalidate, so a new frame appears on the next redraw.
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
			// Negative offsets push the frame outside the view: a 200x100 layout with 10 px
			// padding on each side gets bounds (-10,-10,210,110).
			floatDrawable.setBounds(-mTempRect.left, -mTempRect.top, w + mTempRect.right, h + mTempRect.bottom);
			floatDrawable.draw(canvas);
		}
	}

}
