/*
 * Shows the course menu with a TV choice and a phone choice. One shared click listener serves
 * both, and a focus listener is registered for the layout's view tree. An analytics event records
 * that the course module was opened.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.util2.Analytics;

public class CourseSelectedActivity extends BaseActivity {

    View.OnClickListener mOnClickListener = new CourseSelectedClick(this);
    private RelativeLayout centerLayout;
    View selectedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_selected_layout);

        initViews();

        Analytics.trackCustomEvent(this, "open_course_module", null, null);
    }

    private void initViews() {
        centerLayout = (RelativeLayout) findViewById(R.id.course_center_layout);
        // A global focus listener reports focus changes anywhere in the window's view tree, not
        // only inside centerLayout.
        centerLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(new CourseSelectedFocusListener(this));

        findViewById(R.id.course_tv_layout).setOnClickListener(mOnClickListener);
        findViewById(R.id.course_phone_layout).setOnClickListener(mOnClickListener);
    }
}
