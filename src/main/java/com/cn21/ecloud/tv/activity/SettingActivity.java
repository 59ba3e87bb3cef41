package com.cn21.ecloud.tv.activity;

import android.os.Bundle;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.fragment.SettingTabContentFragment;

/**
 * The settings screen of the tile menu: it shows the settings tab on its own.
 */
public class SettingActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_fragment, new SettingTabContentFragment()).commit();
		}
	}
}
