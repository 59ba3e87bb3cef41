/*
 * Reacts to adapter notifications by updating flags on the list view, dropping any touch in
 * progress and requesting a redraw and relayout; a change marks the data as changed, while
 * invalidation resets the view instead.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
    final MyHorizontalListView listView;

    AdapterDataObserver(MyHorizontalListView listView) {
        this.listView = listView;
    }


    @Override
    public void onChanged() {
        listView.dataChanged = true;
        listView.dataNotified = false;
        listView.clearTouchState();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.dataNotified = false;
        listView.clearTouchState();
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
