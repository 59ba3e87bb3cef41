/*
 * Settings screen with two focusable rows. The decoding row opens YJStubActivity10, and the TV
 * lock row shows a LuckGuideDialogFragment tagged "ldf" and logs an analytics event. Each row's
 * focus listener greys its label while focused and turns it white when focus leaves.
 */
package com.cn21.yj.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.widget.LuckGuideDialogFragment;

/**
 * 系统设置
 */
public class YJStubActivity12 extends BaseActivity implements View.OnClickListener
{
	RelativeLayout decodingLayout, tvlockLayout;
	ImageView decodingIcon, tvlockIcon;
	TextView decodingText, tvlockText;
	private Context mContext;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_activity_setting);
		mContext = this;
		initViews();
	}

	private void initViews() {
		decodingLayout = (RelativeLayout) this.findViewById(R.id.decoding_layout);
		tvlockLayout = (RelativeLayout) this.findViewById(R.id.tvlock_layout);
		decodingIcon = (ImageView) this.findViewById(R.id.decoding);
		tvlockIcon = (ImageView) this.findViewById(R.id.tvlock);
		decodingText = (TextView) this.findViewById(R.id.decoding_text);
		tvlockText = (TextView) this.findViewById(R.id.tvlock_text);
		// Both rows share this activity's onClick, which tells them apart by view id.
		decodingLayout.setOnClickListener(this);
		tvlockLayout.setOnClickListener(this);
		
		decodingLayout.setOnFocusChangeListener(new DecodingFocusListener());
		tvlockLayout.setOnFocusChangeListener(new TvlockFocusListener());
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.decoding_layout) {
			openDecodingActivity();

		} else if (id == R.id.tvlock_layout) {
			showTvlockGuide();
			
		} 
	}
	
	private void showTvlockGuide() {
		DialogFragment df = new LuckGuideDialogFragment();
		// Uses the platform fragment manager, because the dialog is an android.app.DialogFragment.
		df.show(getFragmentManager(), "ldf");
		Analytics.trackCustomEvent(mContext, "yj_home_tvlock_click", null, null);
	}
	
	
	private void openDecodingActivity() {
		Intent intent = new Intent(this, YJStubActivity10.class);
		startActivity(intent);
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	final class DecodingFocusListener implements View.OnFocusChangeListener
	{
		public void onFocusChange(View v, boolean focus) {
			if (focus) {
				// 0xff999999 is an opaque grey: alpha ff and each colour channel 0x99.
				decodingText.setTextColor(0xff999999);
				
			} else {
				decodingText.setTextColor(Color.WHITE);
			}
		}
		
	}
	
	final class TvlockFocusListener implements View.OnFocusChangeListener
	{
		public void onFocusChange(View v, boolean focus) {
			if (focus) {
				tvlockText.setTextColor(0xff999999);
				
			} else {
				tvlockText.setTextColor(Color.WHITE);
			}
		}
		
	}

}
