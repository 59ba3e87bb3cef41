/*
 * Image view that, after each normal draw, copies the drawing canvas's maximum bitmap width and
 * height into static AppConfig fields for other code to read. The values are set only after some
 * instance has drawn, and the most recently drawn canvas overwrites them.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cn21.ecloud.base.AppConfig;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AppConfig.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        AppConfig.maxBitmapWidth = canvas.getMaximumBitmapWidth();
    }

}
