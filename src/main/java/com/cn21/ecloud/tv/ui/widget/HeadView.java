/*
 * Finds the back icon and the title view in the activity's current content, so it must be created
 * after setContentView; ids not found leave the fields null.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

public class HeadView {
	public ImageView topbar_back;
	public TextView topbar_title;
	
	public HeadView(Activity act) {
		init(act);
	}
	
	private void init(Activity act) {
		topbar_back = (ImageView) act.findViewById(R.id.topbar_back);
		topbar_title = (TextView) act.findViewById(R.id.topbar_title);
	}
}
