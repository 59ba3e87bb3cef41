/*
 * Hands every touch on the view to the list's gesture detector, and the detector's result decides
 * whether the touch counts as consumed.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class HorizontalTouchListener implements View.OnTouchListener {
    final MyHorizontalListView listView;

    HorizontalTouchListener(MyHorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
