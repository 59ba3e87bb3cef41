/*
 * Offers a choice between two multi-device monitoring modes: tapping one option opens
 * YJStubActivity07 and the other opens YJStubActivity05. Each time the screen resumes it starts
 * YJStubService with action 0. Both options share one focus listener.
 */
package com.cn21.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.service.YJStubService;

/**
 * 多设备监控的多路监控与轮巡选择
 *
 */
public class YJStubActivity09 extends BaseActivity implements View.OnClickListener{

	private ImageView autoTurningOption,manualTurningOption;
	private Context mContext;

	public static void start(Context context){
		Intent starter = new Intent(context, YJStubActivity09.class);
		context.startActivity(starter);
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_multi_monitor_chose);
		mContext = this;
		initViews();
	}
	
	@Override
	protected void onResume() {
		// Sent before super.onResume on every resume, not only the first, so returning here from a
		// monitor screen sends it again.
		Intent intent = new Intent(this, YJStubService.class);
		intent.putExtra("action", 0);
		startService(intent);
		super.onResume();
	}

	private void initViews(){
		autoTurningOption = (ImageView)findViewById(R.id.option_automatic_turning);
		manualTurningOption = (ImageView)findViewById(R.id.option_manual_turning);
		
		autoTurningOption.setOnClickListener(this);
		manualTurningOption.setOnClickListener(this);
		
		ScaleFocusListener listener = new ScaleFocusListener(this);
		autoTurningOption.setOnFocusChangeListener(listener);
		manualTurningOption.setOnFocusChangeListener(listener);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than the two options fall through and do nothing.
		int id = v.getId();
		if (id == R.id.option_automatic_turning) {
			YJStubActivity07.start(mContext);
		} else if (id == R.id.option_manual_turning) {
			YJStubActivity05.start(mContext);
		}
	}
}
