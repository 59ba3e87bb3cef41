package com.smarthome.librarysdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ImageView;

import com.smarthome.librarysdk.data.UrlConfig;
import com.smarthome.librarysdk.util.AnimationUtil;
import com.smarthome.librarysdk.util.ImageLoadUtil;

/**
 * A picture of an ad. Among several focusable pictures the focused one is scaled up.
 */
public class ImageBtn extends ImageView {
    private boolean zoomOnFocus;

    public ImageBtn(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * @param path      picture path (relative paths are resolved against the ad server)
     * @param focusable whether the picture takes focus
     * @param count     number of pictures in the ad
     */
    public void initSource(String path, boolean focusable, int count) {
        zoomOnFocus = focusable && count > 1;
        ImageLoadUtil.show(getContext(), UrlConfig.withBaseUrl(path), this);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (zoomOnFocus) {
            if (gainFocus) {
                AnimationUtil.setScale(this, 1.1f);
            } else {
                AnimationUtil.resetScale(this);
            }
        }
    }
}
