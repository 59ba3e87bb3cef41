package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal pager of the family and member pages.
 */
public class HorizontalListView extends TVViewPager {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
