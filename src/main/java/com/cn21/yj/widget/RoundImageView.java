/*
 * An ImageView that clips its drawing to a rounded rectangle whose corner radius comes from a
 * dimension resource. onLayout caches the current size, and onDraw builds the outline from
 * straight edges and quadratic corners, clips the canvas to it, then lets ImageView draw the image
 * inside that clip.
 */
package com.cn21.yj.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cn21.yj.R;

/**
 * 视频封面.
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 关闭硬件加速，否则不生效
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 18 clipPath does not work on hardware-accelerated canvases, so those versions
        // draw through a software layer.
        if (sdkInt < 18) {
            // 开启软件加速
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Resources resources = context.getResources();
        // getDimensionPixelOffset converts the dimension to whole pixels, truncating any fraction.
        cornerRadius = resources.getDimensionPixelOffset(R.dimen.yj_cloud_video_item_border_radius);
    }
    
    float cornerRadius;

    float width, height;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw; both stay 0 until the first layout, so nothing is clipped before it.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is skipped when the view is not larger than the radius in both directions; with
        // radius 8 a view 6 pixels wide is drawn with square corners.
        if (width > cornerRadius && height > cornerRadius) {
            Path path = new Path();
            // With width 100, height 60 and radius 8, the path runs along the top edge from (8,0)
            // to (92,0), curves through control (100,0) to (100,8), and continues clockwise the
            // same way until it is back at (8,0).
            path.moveTo(cornerRadius, 0);
            path.lineTo(width - cornerRadius, 0);
            path.quadTo(width, 0, width, cornerRadius);
            path.lineTo(width, height - cornerRadius);
            path.quadTo(width, height, width - cornerRadius, height);
            path.lineTo(cornerRadius, height);
            path.quadTo(0, height, 0, height - cornerRadius);
            path.lineTo(0, cornerRadius);
            path.quadTo(0, 0, cornerRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
