/*
 * Abstract base for a helper that draws and animates a MainFloatView. Subclasses must supply
 * attachFloatView, drawOverlay and animateView. Every setter here ignores its argument and every
 * getter returns null, so a subclass that does not override them keeps no float view, drawable or
 * padding.
 */
package com.cn21.ecloud.tv.bridge;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cn21.ecloud.tv.ui.widget.MainFloatView;

public abstract class FloatViewBridge {
    public abstract void attachFloatView(MainFloatView mainFloatView);

    public void setFloatView(MainFloatView mainFloatView) {
    }

    public MainFloatView getFloatView() {
        return null;
    }

    public void setFloatViewResource(int resId) {
    }

    public void setFloatViewDrawable(Drawable drawable) {
    }

    public Drawable getFloatViewDrawable() {
        return null;
    }

    public void setFloatViewPadding(Rect rect) {
    }

    public void setFloatViewPadding(RectF rect) {
    }

    public RectF getFloatViewPadding() {
        return null;
    }

    public abstract boolean drawOverlay(Canvas canvas);

    public abstract void animateView(View view, float x, float y);
}
