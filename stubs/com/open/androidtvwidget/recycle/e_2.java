// Stand-in for the TV widget library com.open.androidtvwidget (not served by any registry):
// the name the code calls RecyclerItemClickListener by, with its callback a().
package com.open.androidtvwidget.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class e_2 extends RecyclerItemClickListener {

    public abstract void a(RecyclerView parent, View view, int position, int id);

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, int id) {
        a(parent, view, position, id);
    }
}
