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
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (adapterView != null && view != null) {
            int height = adapterView.getHeight();
            int height2 = view.getHeight();
            // Offset of the selected row's centre from the list's centre. Positive means below
            // centre. Example: list 600, row 100 at top 400 gives 450 - 300 = 150.
            int top = ((view.getTop() + (height2 / 2)) - (height / 2));
            int dividerHeight;
            // Length of content from the row's centre to the far end, assuming equal row heights.
            // Scroll only if that exceeds half the list, so the ends are not overscrolled.
            if (top > 0) {
                dividerHeight = ((ListView) adapterView).getDividerHeight() + height2;
                dividerHeight = ((dividerHeight * (adapterView.getAdapter().getCount() - i)) - (height2 / 2)) - ((ListView) adapterView).getDividerHeight();
            } else {
                dividerHeight = ((((ListView) adapterView).getDividerHeight() + height2) * (i + 1)) - (height2 / 2);
                dividerHeight -= ((ListView) adapterView).getDividerHeight();
            }
            if (dividerHeight - (height / 2) > 0) {
                ((ListView) adapterView).smoothScrollBy(top, 200);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
