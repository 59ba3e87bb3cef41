/*
 * Clips the image to the largest circle centred in the view, shrunk by the ring width, then
 * strokes a white ring over the edge. Besides the view size, onDraw reads only borderWidth.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView shown as a circle, with an optional white ring around it (the avatars).
 */
public class CircleImageView extends ImageView {
    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFFFFF);
    }

    /** Width of the ring in pixels; 0 draws none. */
    public void setBorderWidth(int width) {
        if (width != borderWidth) {
            borderWidth = width;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        clipPath.reset();
        // Example: a 100 by 80 view with a 4 px border gives a radius of 40, and the image is
        // clipped to a circle of radius 36.
        clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so radius - borderWidth / 2 puts the ring between
            // the clip edge and the outer radius. In the example that is 38, covering 36 to 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
