/*
 * Shows one of two pictures by focus: onFocusChanged reloads the view with the focus picture or
 * the normal one. Both paths go through the ad server base URL before loading.
 */
package com.smarthome.librarysdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ImageView;

import com.smarthome.librarysdk.data.UrlConfig;
import com.smarthome.librarysdk.util.ImageLoadUtil;

/**
 * A picture of an ad that shows another picture while it has focus.
 */
public class TwoImageBtn extends ImageView {
    private String focusPath;
    private String path;

    public TwoImageBtn(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void initSource(String focusPath, String path) {
        this.focusPath = focusPath;
        this.path = path;
        // Choosing by current focus makes a view that already has focus show the focus picture at
        // once.
        show(isFocused());
    }

    private void show(boolean focused) {
        String source = focused ? focusPath : path;
        // A null path loads nothing, so the view keeps whatever picture it showed before.
        if (source != null) {
            ImageLoadUtil.show(getContext(), UrlConfig.withBaseUrl(source), this);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        show(gainFocus);
    }
}
