/*
 * An activity that only runs the base activity's creation and sets no layout.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;

import com.cn21.ecloud.tv.BaseActivity;

public class CloudPlayActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
