// Stand-in for the TV widget library com.open.androidtvwidget (not served by any registry):
// the name the code calls TvGridLayoutManager by, with its offset setters fi/fj.
package com.open.androidtvwidget.recycle;

import android.content.Context;

public class a_2 extends TvGridLayoutManager {

    public a_2(Context context, int spanCount) {
        super(context, spanCount);
    }

    /** Offset top. */
    public void fi(int offset) {
        setOffsetTop(offset);
    }

    /** Offset bottom. */
    public void fj(int offset) {
        setOffsetBottom(offset);
    }
}
