/*
 * SeekBar that reports itself as focused at all times: isFocused returns true whatever the actual
 * focus, and the view debugger also sees it under the focus category.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.SeekBar;

public class AutoFocusSeekBar extends SeekBar {
    public AutoFocusSeekBar(Context context) {
        super(context);
    }

    public AutoFocusSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFocusSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @ViewDebug.ExportedProperty(
            category = "focus"
    )
    public boolean isFocused() {
        return true;
    }

}
