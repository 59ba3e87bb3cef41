/*
 * Handler for a TvRecyclerView that moves focus from its focusView to the next focusable view
 * below (message 10000) or to the right (message 10001). It then smooth-scrolls the list so the
 * new view is centred. Other message codes are ignored, and when no next view exists, focus and
 * scroll stay where they are.
 */
package com.cn21.yj.widget;

import android.os.Handler;
import android.os.Message;
import android.view.FocusFinder;
import android.view.View;

class FocusScrollHandler extends Handler {

    final TvRecyclerView recyclerView;

    FocusScrollHandler(TvRecyclerView tvRecyclerView) {
        this.recyclerView = tvRecyclerView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000: {
                View nextFocus = FocusFinder.getInstance().findNextFocus(recyclerView, recyclerView.focusView, View.FOCUS_DOWN);
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                    int viewTop = nextFocus.getTop();
                    // scroll so the newly focused view sits in the vertical centre
                    int scrollDiff = viewTop + nextFocus.getHeight() / 2 - recyclerView.getHeight() / 2;
                    recyclerView.smoothScrollBy(0, scrollDiff);
                }
                break;
            }

            case 10001: {
                View nextFocusX = FocusFinder.getInstance().findNextFocus(recyclerView, recyclerView.focusView, View.FOCUS_RIGHT);
                if (nextFocusX != null) {
                    nextFocusX.requestFocus();
                    int viewLeft = nextFocusX.getLeft();
                    // scroll so the newly focused view sits in the horizontal centre
                    int scrollDiff = viewLeft + nextFocusX.getWidth() / 2 - recyclerView.getWidth() / 2;
                    recyclerView.smoothScrollBy(scrollDiff, 0);
                }
                break;
            }

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
