/*
 * Styles the hardware-decode option of the monitor section in YJStubActivity10 from two inputs:
 * whether it has focus and whether monitorDecodeMode is 1. The chosen option keeps the chosen icon
 * and only its background changes with focus. An option that is not chosen shows the focus icon
 * when focused and a transparent background when not.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.R;

class DecodeChoosedFocusListener implements View.OnFocusChangeListener {
    final YJStubActivity10 activity;

    DecodeChoosedFocusListener(YJStubActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The hardware option counts as chosen at mode 1; the software option of this section
            // checks 0.
            if (activity.monitorDecodeMode == 1) {
                activity.monitorHardLayout.setBackgroundResource(R.drawable.yj_decoding_choosed_item_selected);
                activity.monitorHardImg.setImageResource(R.drawable.yj_decode_choosed);
            } else {
                activity.monitorHardLayout.setBackgroundResource(R.drawable.yj_decoding_item_selected);
                activity.monitorHardImg.setImageResource(R.drawable.yj_decode_onfocus);
            }
        } else {
            if (activity.monitorDecodeMode == 1) {
                activity.monitorHardLayout.setBackgroundResource(R.drawable.yj_decoding_choosed_item_unselected);
                activity.monitorHardImg.setImageResource(R.drawable.yj_decode_choosed);
            } else {
                // The blurred, not chosen state uses a color resource as background instead of a
                // drawable.
                activity.monitorHardLayout.setBackgroundResource(R.color.yj_white_transparent);
                activity.monitorHardImg.setImageResource(R.drawable.yj_decode_unchoosed);
            }
        }
    }
}
