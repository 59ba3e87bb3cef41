/*
 * RecyclerView that can paint one chosen child over the others without changing the child order.
 * bringChildToFront records the child's index, and getChildDrawingOrder swaps that index with the
 * last drawing slot. It also records the focused child's adapter position when it draws.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class YJRecyclerView extends RecyclerView {

	// 聚焦项
	private int focusedPosition = 0;
	// 在 dispatchDraw 期间，用于交换 children 的顺序
	private int frontChildIndex = -1;

	public YJRecyclerView(Context context) {
		super(context);
		init();
	}

	public YJRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public YJRecyclerView(Context context, @Nullable AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setHasFixedSize(true);
		setWillNotDraw(true);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Without this, getChildDrawingOrder is never consulted and the front child would not be
		// drawn last.
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 绘制时保存聚焦项的位置
		focusedPosition = getChildAdapterPosition(this.getFocusedChild());
		super.onDraw(canvas);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int drawingPosition) {
		// Example: with 5 children and frontChildIndex 1, slot 4 draws child 1 and slot 1 draws
		// child 4, so child 1 is painted last.
		if (frontChildIndex != -1) {
			if (drawingPosition == childCount - 1) {
				// If children were removed after the index was recorded, it is clamped to the last
				// child.
				if (frontChildIndex > childCount - 1) {
					frontChildIndex = childCount - 1;
				}
				return frontChildIndex;
			} else if (drawingPosition == frontChildIndex) {
				return childCount - 1;
			}
		}

		if (childCount <= drawingPosition) {
			drawingPosition = childCount - 1;
		}

		return drawingPosition;
	}

	@Override
	public void bringChildToFront(View child) {
		// The child index is only recorded and the real child order stays the same; a child not in
		// this view gives -1 and no redraw.
		frontChildIndex = indexOfChild(child);
		if (frontChildIndex != -1) {
			postInvalidate();
		}
	}
}
