/*
 * Draws the yt_type_float_rectangle frame over its children while this layout or a descendant has
 * focus. The frame is enlarged past the view edges by the drawable's padding.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.smart.tv.cloud189.R;

public class YtSelectedCategoryRelativeLayout extends RelativeLayout {
	/**
	 * Set only in the constructor; this class has no setter, so the frame always comes from the
	 * resource.
	 */
	private Drawable floatDrawable; // 浮动的框
	private Rect mTempRect = new Rect();

	public YtSelectedCategoryRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		floatDrawable = getResources().getDrawable(R.drawable.yt_type_float_rectangle);
	}	

	public YtSelectedCategoryRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YtSelectedCategoryRelativeLayout(Context context) {
        this(context, null, 0);
    }
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Checked after the children are drawn, so the frame lies on top of them.
		if (hasFocus() && floatDrawable != null) {
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			floatDrawable.getPadding(mTempRect);
			// For example, a 300x80 layout with 6 px padding on each side gives bounds
			// (-6,-6,306,86).
			floatDrawable.setBounds(-mTempRect.left, -mTempRect.top, w + mTempRect.right, h + mTempRect.bottom);
			floatDrawable.draw(canvas);
		}
	}
}
