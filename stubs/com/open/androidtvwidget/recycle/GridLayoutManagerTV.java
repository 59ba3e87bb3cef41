// Stand-in for the TV widget library com.open.androidtvwidget (not served by any registry):
// another name of TvGridLayoutManager.
package com.open.androidtvwidget.recycle;

import android.content.Context;

public class GridLayoutManagerTV extends TvGridLayoutManager {

    public GridLayoutManagerTV(Context context, int spanCount) {
        super(context, spanCount);
    }
}
