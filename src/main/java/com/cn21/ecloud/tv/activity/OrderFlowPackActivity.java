/*
 * Activity whose onCreate only delegates to BaseActivity and sets no layout of its own.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;

import com.cn21.ecloud.tv.BaseActivity;

public class OrderFlowPackActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
