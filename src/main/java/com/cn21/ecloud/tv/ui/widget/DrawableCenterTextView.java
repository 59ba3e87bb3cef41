/*
 * Text view that centers its left compound drawable and its text together as one block. Before
 * drawing, it measures the text width plus the drawable width plus the drawable padding and shifts
 * the canvas right by half the free horizontal space. Only the left drawable counts; without one
 * the view draws normally.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @describe 居中显示的textview，组件中心点为内容中心（Drawable+Text）
 */

public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                String text = this.getText().toString();
                // The whole text is measured as one run, so text that wraps counts at its full
                // length.
                float textWidth = getPaint().measureText(text);
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // With width 300, padding 10 per side, text 100, drawable 40 and drawable padding
                // 8, the body is 148 and the shift is (300 - 20 - 148) / 2 = 66.
                canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
