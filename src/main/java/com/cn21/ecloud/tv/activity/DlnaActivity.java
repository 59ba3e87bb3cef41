/*
 * Static DLNA page whose only behaviour is hiding the header title and closing the screen when the
 * header's back control is clicked.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.HeadView;

public class DlnaActivity extends BaseActivity {
	private HeadView mHeadView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dlna_page);
		
		mHeadView = new HeadView(this);
		mHeadView.topbar_title.setVisibility(View.INVISIBLE);
		mHeadView.topbar_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DlnaActivity.this.finish();
			}
		});
	}
}
