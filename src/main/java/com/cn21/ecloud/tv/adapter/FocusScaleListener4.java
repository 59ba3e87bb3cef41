/*
 * Enlarges a focused timeline tile to 1.15 times over 150 ms, bringing it to the front so it
 * overlaps its neighbours, and returns it to full size when focus leaves.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class FocusScaleListener4 implements View.OnFocusChangeListener {
	   final CloudDateAdapter2.TimeGroupViewHolder holder;

	    FocusScaleListener4(CloudDateAdapter2.TimeGroupViewHolder holder) {
	        this.holder = holder;
	    }

	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
	        if (hasFocus) {
	            v.bringToFront();
	            v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();
	        } else {
	            v.clearAnimation();
	            v.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
	        }
	    }
}
