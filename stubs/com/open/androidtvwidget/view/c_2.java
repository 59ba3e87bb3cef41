// Stand-in for the TV widget library com.open.androidtvwidget (not served by any registry):
// the name the code calls ChildDrawingOrderHelper by; a() brings a child to front.
package com.open.androidtvwidget.view;

import android.view.View;
import android.view.ViewGroup;

public class c_2 extends ChildDrawingOrderHelper {

    public c_2(ViewGroup parent) {
        super(parent);
    }

    public void a(ViewGroup parent, View child) {
        bringChildToFront(parent, child);
    }
}
