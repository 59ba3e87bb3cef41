/*
 * Bare activity with no layout: any key-down finishes it. On destroy, the animator set and the
 * roll image are stopped only when they are non-null.
 */
package com.cn21.ecloud.tv.activity;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.RollImageView;

@Deprecated
public class StartUpAlbumActivity extends BaseActivity {
	
	private RollImageView rollImage;

	private AnimatorSet animatorSet;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		finish();
		return true;
	}
	
	@Override
	public void onDestroy() {
		if(animatorSet!=null){
			animatorSet.cancel();			
		}
		if(rollImage!=null){
			rollImage.stopRolling();
			rollImage.clearAnimation();
		}
		
		super.onDestroy();
	}
}
