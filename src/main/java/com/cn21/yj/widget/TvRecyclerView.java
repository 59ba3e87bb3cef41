package com.cn21.yj.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

/**
 * A list for the remote: DOWN and RIGHT move the focus inside the list through FocusScrollHandler,
 * which scrolls the newly focused item to the middle. focusView is the item that had the focus.
 */
public class TvRecyclerView extends YJRecyclerView {

    public View focusView;
    private final FocusScrollHandler scrollHandler = new FocusScrollHandler(this);

    public TvRecyclerView(Context context) {
        super(context);
    }

    public TvRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            int direction = code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                    : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            View focused = findFocus();
            // Only moves that stay inside the list are taken; others leave the list as usual.
            if (direction != 0 && focused != null
                    && FocusFinder.getInstance().findNextFocus(this, focused, direction) != null) {
                focusView = focused;
                scrollHandler.sendEmptyMessage(direction == View.FOCUS_DOWN ? 10000 : 10001);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
