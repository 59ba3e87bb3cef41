package com.cn21.ecloud.tv.activity;

import android.os.Bundle;

/**
 * The personal information protection notice (the settings' announcement entry), shown like the
 * agreement from its bundled page.
 */
public class UserInfoProtectActivity extends UserAgreementActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", "个人信息保护");
		getIntent().putExtra("openUrl", "file:///android_asset/info_protect_doc.html");
		super.onCreate(savedInstanceState);
	}
}
