/*
 * RelativeLayout that, while it or any descendant has focus, paints a frame drawable behind its
 * children. The frame is enlarged by the drawable's padding so it reaches past the layout's own
 * bounds. The drawable is loaded from a resource in an instance initializer that runs with every
 * constructor, and setFloatDrawable can replace or clear it.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cn21.yj.R;

/*
 *增加了焦点项的边框绘制功能的相对布局
 */
public class YJVideoSelectedRelativeLayout extends RelativeLayout {

	private Drawable floatDrawable;
	private Rect mTempRect = new Rect();
	private Context context;

	public YJVideoSelectedRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public YJVideoSelectedRelativeLayout(Context context) {
		this(context, null, 0);
		this.context = context;
	}

	public YJVideoSelectedRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	{
		floatDrawable = getResources().getDrawable(
				R.drawable.yj_common_item_float_rectangle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn before super.dispatchDraw, so the children appear on top of the frame; a null
		// drawable turns the frame off.
		if (hasFocus() && floatDrawable != null) {
			int right = getMeasuredWidth();
			int bottom = getMeasuredHeight();
			// The drawable's padding is written into the reused mTempRect, so no Rect is allocated
			// on each draw.
			floatDrawable.getPadding(mTempRect);
			// Example: with padding of 10 on every side and a 200x100 layout, the bounds become
			// (-10, -10, 210, 110).
			floatDrawable.setBounds(-mTempRect.left, -mTempRect.top, right
					+ mTempRect.right, bottom + mTempRect.bottom);
			floatDrawable.draw(canvas);
		}
		super.dispatchDraw(canvas);

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public void setFloatDrawable(Drawable floatDrawable) {
		this.floatDrawable = floatDrawable;
	}

	/**
	 * set the background drawable.
	 */
	@SuppressWarnings("deprecation")
	public void setImage(Drawable drawable) {
		// setBackground exists from Jelly Bean on; older versions fall back to the deprecated
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			setBackground(drawable);
		} else {
			setBackgroundDrawable(drawable);
		}
	}

}
