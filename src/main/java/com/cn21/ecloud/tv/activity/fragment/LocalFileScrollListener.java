/*
 * Keeps the selected ListView row near the middle as selection moves, scrolling only when enough
 * rows remain beyond it; rows are assumed to share the selected row's height.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class LocalFileScrollListener implements AdapterView.OnItemSelectedListener {
    final LocalFileManagerFragment fragment;

    LocalFileScrollListener(LocalFileManagerFragment localFileManagerFragment) {
        this.fragment = localFileManagerFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView != null && view != null) {
            int listHeight = adapterView.getHeight();
            int rowHeight = view.getHeight();
            int centreOffset = ((view.getTop() + (rowHeight / 2)) - (listHeight / 2));
            int distanceToEnd;
            if (centreOffset > 0) {
                distanceToEnd = ((ListView) adapterView).getDividerHeight() + rowHeight;
                distanceToEnd = ((distanceToEnd * (adapterView.getAdapter().getCount() - position)) - (rowHeight / 2)) - ((ListView) adapterView).getDividerHeight();
            } else {
                distanceToEnd = ((((ListView) adapterView).getDividerHeight() + rowHeight) * (position + 1)) - (rowHeight / 2);
                distanceToEnd -= ((ListView) adapterView).getDividerHeight();
            }
            // Example: list 600 high, rows 100, no divider, 10 items, position 8 with top 400:
            // offset 150, distance to end 150, which is under 300, so the list stays put and the
            // last rows stay at the bottom.
            if (distanceToEnd - (listHeight / 2) > 0) {
                ((ListView) adapterView).smoothScrollBy(centreOffset, 200);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
