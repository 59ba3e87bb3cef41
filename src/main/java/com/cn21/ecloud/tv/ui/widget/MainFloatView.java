/*
 * Hands both registration and drawing to a FloatViewBridge. onDraw falls back to plain View
 * drawing when no bridge is set or drawOverlay returns false.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.cn21.ecloud.tv.bridge.FloatViewBridge;

/**
 * The floating focus highlight. Its drawing is handed to the FloatViewBridge set on it.
 */
public class MainFloatView extends View {

    private FloatViewBridge bridge;

    public MainFloatView(Context context) {
        super(context);
    }

    public MainFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBridge(FloatViewBridge bridge) {
        this.bridge = bridge;
        // A null bridge throws here, so this method cannot remove the bridge.
        bridge.setFloatView(this);
        bridge.attachFloatView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bridge == null || !bridge.drawOverlay(canvas)) {
            super.onDraw(canvas);
        }
    }
}
