/*
 * Lets the user pick soft or hard decoding separately for monitoring and for cloud playback.
 * onCreate copies both modes from AppConfig into fields, and initViews marks the stored choice of
 * each pair with its icon and background. Tapping an option updates the field and swaps the icons
 * and backgrounds of its pair. It also writes the mode to AppConfig and to preferences at once, so
 * the change holds without the save button, which initViews hides. Each of the four option layouts
 * gets its own focus listener.
 */
package com.cn21.yj.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.PrefsUtils;

public class YJStubActivity10 extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout monitorHardLayout, monitorSoftLayout, cloudHardLayout,
			cloudSoftLayout;
	ImageView monitorHardImg, monitorSoftImg, cloudHardImg, cloudSoftImg;
	private Context mContext;

	private Button saveButton;

	/**
	 * 0表示软解码 1表示硬解码
	 */
	int monitorDecodeMode = 0;

	/**
	 * Same encoding as monitorDecodeMode: 0 soft, 1 hard.
	 */
	int cloudDecodeMode = 0;

	/**
	 * Four separate focus listener instances, one per option layout, each constructed with this
	 * activity.
	 */
	private View.OnFocusChangeListener monitorHardFocus = new DecodeChoosedFocusListener(
			this), monitorSoftFocus = new DecodeChoosedFocusListener2(this),
			cloudHardFocus = new DecodeChoosedFocusListener3(this),
			cloudSoftFocus = new DecodeChoosedFocusListener4(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_activity_decode_setting);
		// Read before initViews so the initial marks reflect the stored modes.
		cloudDecodeMode = AppConfig.cloudDecodeMode;
		monitorDecodeMode = AppConfig.monitorDecodeMode;
		mContext = this;

		initViews();
	}

	private void initViews() {
		monitorHardLayout = (RelativeLayout) findViewById(R.id.decode_monitor_hard_layout);
		monitorSoftLayout = (RelativeLayout) findViewById(R.id.decode_monitor_soft_layout);
		monitorHardImg = (ImageView) findViewById(R.id.decode_monitor_hard_img);
		monitorSoftImg = (ImageView) findViewById(R.id.decode_monitor_soft_img);
		cloudHardLayout = (RelativeLayout) findViewById(R.id.decode_cloud_hard_layout);
		cloudSoftLayout = (RelativeLayout) findViewById(R.id.decode_cloud_soft_layout);
		cloudHardImg = (ImageView) findViewById(R.id.decode_cloud_hard_img);
		cloudSoftImg = (ImageView) findViewById(R.id.decode_cloud_soft_img);
		saveButton = (Button)findViewById(R.id.decode_save);

		monitorHardLayout.setOnFocusChangeListener(monitorHardFocus);
		monitorSoftLayout.setOnFocusChangeListener(monitorSoftFocus);
		cloudHardLayout.setOnFocusChangeListener(cloudHardFocus);
		cloudSoftLayout.setOnFocusChangeListener(cloudSoftFocus);
		monitorHardLayout.setOnClickListener(this);
		monitorSoftLayout.setOnClickListener(this);
		cloudHardLayout.setOnClickListener(this);
		cloudSoftLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// Any value other than 1 is shown as soft; for example, a stored 0 or 2 marks the soft
		// option.
		if (monitorDecodeMode == 1) {
			// The initial mark uses the unselected background, while a click applies the selected
			// one.
			monitorHardLayout
					.setBackgroundResource(R.drawable.yj_decoding_choosed_item_unselected);
			monitorHardImg.setImageResource(R.drawable.yj_decode_choosed);
		} else {
			monitorSoftLayout
					.setBackgroundResource(R.drawable.yj_decoding_choosed_item_unselected);
			monitorSoftImg.setImageResource(R.drawable.yj_decode_choosed);
		}

		if (cloudDecodeMode == 1) {
			cloudHardLayout
					.setBackgroundResource(R.drawable.yj_decoding_choosed_item_unselected);
			cloudHardImg.setImageResource(R.drawable.yj_decode_choosed);
		} else {
			cloudSoftLayout
					.setBackgroundResource(R.drawable.yj_decoding_choosed_item_unselected);
			cloudSoftImg.setImageResource(R.drawable.yj_decode_choosed);
		}

		// Focus starts on the monitor hard option whatever the stored mode is.
		monitorHardLayout.requestFocus();
		saveButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.decode_save) {
			// Copies both fields into AppConfig, persists them and closes the screen; the
			// per-option branches below already write the same values as each choice is made.
			AppConfig.monitorDecodeMode = monitorDecodeMode;
			AppConfig.cloudDecodeMode = cloudDecodeMode;
			PrefsUtils.putInt(mContext, "ecloudtv_monitor_decode",
					"ecloudtv_monitor_decode", AppConfig.monitorDecodeMode);
			PrefsUtils.putInt(mContext, "ecloudtv_cloud_decode",
					"ecloudtv_cloud_decode", AppConfig.cloudDecodeMode);

			finish();
		} else if (id == R.id.decode_monitor_hard_layout) {
			// Sets hard for monitoring: the hard option gets the selected background and choosed
			// icon, and the soft option gets a transparent background and the unchoosed icon.
			monitorDecodeMode = 1;
			monitorHardLayout
					.setBackgroundResource(R.drawable.yj_decoding_choosed_item_selected);
			monitorHardImg.setImageResource(R.drawable.yj_decode_choosed);
			monitorSoftLayout.setBackgroundResource(R.color.yj_white_transparent);
			monitorSoftImg.setImageResource(R.drawable.yj_decode_unchoosed);

			// Written immediately, so leaving the screen by any route keeps this choice; the
			// preference name and key passed are the same string.
			AppConfig.monitorDecodeMode = monitorDecodeMode;
			PrefsUtils.putInt(mContext, "ecloudtv_monitor_decode",
					"ecloudtv_monitor_decode", AppConfig.monitorDecodeMode);

		} else if (id == R.id.decode_monitor_soft_layout) {
			monitorDecodeMode = 0;
			monitorSoftLayout
					.setBackgroundResource(R.drawable.yj_decoding_choosed_item_selected);
			monitorSoftImg.setImageResource(R.drawable.yj_decode_choosed);
			monitorHardLayout.setBackgroundResource(R.color.yj_white_transparent);
			monitorHardImg.setImageResource(R.drawable.yj_decode_unchoosed);

			AppConfig.monitorDecodeMode = monitorDecodeMode;
			PrefsUtils.putInt(mContext, "ecloudtv_monitor_decode",
					"ecloudtv_monitor_decode", AppConfig.monitorDecodeMode);

		} else if (id == R.id.decode_cloud_hard_layout) {
			// The cloud branches mirror the monitor ones, using the cloud views, field and
			// preference name instead.
			cloudDecodeMode = 1;
			cloudHardLayout
					.setBackgroundResource(R.drawable.yj_decoding_choosed_item_selected);
			cloudHardImg.setImageResource(R.drawable.yj_decode_choosed);
			cloudSoftLayout.setBackgroundResource(R.color.yj_white_transparent);
			cloudSoftImg.setImageResource(R.drawable.yj_decode_unchoosed);

			AppConfig.cloudDecodeMode = cloudDecodeMode;
			PrefsUtils.putInt(mContext, "ecloudtv_cloud_decode",
					"ecloudtv_cloud_decode", AppConfig.cloudDecodeMode);

		} else if (id == R.id.decode_cloud_soft_layout) {
			cloudDecodeMode = 0;
			cloudSoftLayout
					.setBackgroundResource(R.drawable.yj_decoding_choosed_item_selected);
			cloudSoftImg.setImageResource(R.drawable.yj_decode_choosed);
			cloudHardLayout.setBackgroundResource(R.color.yj_white_transparent);
			cloudHardImg.setImageResource(R.drawable.yj_decode_unchoosed);

			AppConfig.cloudDecodeMode = cloudDecodeMode;
			PrefsUtils.putInt(mContext, "ecloudtv_cloud_decode",
					"ecloudtv_cloud_decode", AppConfig.cloudDecodeMode);

		}
	}
}
