/*
 * Relative layout that draws a highlight frame over its children while focus is anywhere inside it
 * and shows a cover background otherwise. onDraw builds a rounded-rectangle path from the canvas
 * clip bounds with the album-cover radius and clips to it. dispatchDraw draws the children first
 * and then the frame. The frame comes from a resource by default; setFloatDrawable replaces it,
 * and null draws no frame.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.smart.tv.cloud189.R;

public class ClipChildRelativeLayout extends RelativeLayout {
    private Context mContext;
    private Drawable floatDrawable;
    /**
     * Reused for the frame's padding so draw passes do not allocate a new rect.
     */
    private Rect mTempRect = new Rect();

    public ClipChildRelativeLayout(Context context) {
        this(context, null);
    }

    public ClipChildRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipChildRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        floatDrawable = getResources().getDrawable(R.drawable.item_float_rectangle);
    }

    public void setFloatDrawable(Drawable floatDrawable) {
        this.floatDrawable = floatDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = mContext.getResources().getDimension(R.dimen.smart_album_cover_radius);
        Path path = new Path();
        path.addRoundRect(new RectF(canvas.getClipBounds()), radius, radius, Path.Direction.CW);
        try {
            // Clip failures are caught and printed, so drawing continues without the rounded clip.
            canvas.clipPath(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // hasFocus is true when this layout or any descendant holds focus.
        if (hasFocus()) {
            setBackgroundDrawable(null);
            if (floatDrawable != null) {
                int w = getMeasuredWidth();
                int h = getMeasuredHeight();
                floatDrawable.getPadding(mTempRect);
                // Bounds are widened by the drawable's padding so the frame sits outside the view;
                // with padding 12 on each side and a 200x100 view, the bounds are (-12, -12, 212,
                // 112).
                floatDrawable.setBounds(-mTempRect.left, -mTempRect.top,
                        w + mTempRect.right, h + mTempRect.bottom);
                floatDrawable.draw(canvas);
            }
        } else {
            // The background is set again on every unfocused pass, so removing it while focused is
            // undone as soon as focus leaves.
            setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.smart_album_cover_bg));
        }
    }
}
