// Stand-in for the TV widget library com.open.androidtvwidget (not served by any registry):
// a child-selected listener that is handed the RecyclerView.
package com.open.androidtvwidget.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerItemClickListener implements TvGridLayoutManager.OnChildSelectedListener {

    public abstract void onItemSelected(RecyclerView parent, View view, int position, int id);

    @Override
    public void onChildSelected(TvGridLayoutManager parent, View view, int position, long id) {
        onItemSelected(parent.mRecyclerView, view, position, (int) id);
    }
}
