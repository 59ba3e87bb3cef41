/*
 * Styles the hardware-decode option of the cloud section in YJStubActivity10 from its focus and
 * whether cloudDecodeMode is 1. When chosen it keeps the chosen icon and only its background
 * tracks focus. When not chosen it shows the focus icon while focused and the unchosen icon on a
 * transparent background otherwise.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.R;

class DecodeChoosedFocusListener3 implements View.OnFocusChangeListener {
    final YJStubActivity10 activity;

    DecodeChoosedFocusListener3(YJStubActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Reads cloudDecodeMode, which is kept apart from monitorDecodeMode, so each section
            // styles its own choice.
            if (activity.cloudDecodeMode == 1) {
                activity.cloudHardLayout.setBackgroundResource(R.drawable.yj_decoding_choosed_item_selected);
                activity.cloudHardImg.setImageResource(R.drawable.yj_decode_choosed);
            } else {
                activity.cloudHardLayout.setBackgroundResource(R.drawable.yj_decoding_item_selected);
                activity.cloudHardImg.setImageResource(R.drawable.yj_decode_onfocus);
            }
        } else {
            if (activity.cloudDecodeMode == 1) {
                activity.cloudHardLayout.setBackgroundResource(R.drawable.yj_decoding_choosed_item_unselected);
                activity.cloudHardImg.setImageResource(R.drawable.yj_decode_choosed);
            } else {
                activity.cloudHardLayout.setBackgroundResource(R.color.yj_white_transparent);
                activity.cloudHardImg.setImageResource(R.drawable.yj_decode_unchoosed);
            }
        }
    }
}
