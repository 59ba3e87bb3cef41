/*
 * Styles the software-decode option of the monitor section in YJStubActivity10 from its focus and
 * whether monitorDecodeMode is 0. The chosen option always shows the chosen icon, and only its
 * background changes with focus. Otherwise the option shows the focus icon and highlighted
 * background when focused, and the unchosen icon on a transparent background when not.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.R;

class DecodeChoosedFocusListener2 implements View.OnFocusChangeListener {
    final YJStubActivity10 activity;

    DecodeChoosedFocusListener2(YJStubActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The software option counts as chosen at mode 0, the reverse of the hardware option's
            // check for 1.
            if (activity.monitorDecodeMode == 0) {
                activity.monitorSoftLayout.setBackgroundResource(R.drawable.yj_decoding_choosed_item_selected);
                activity.monitorSoftImg.setImageResource(R.drawable.yj_decode_choosed);
            } else {
                activity.monitorSoftLayout.setBackgroundResource(R.drawable.yj_decoding_item_selected);
                activity.monitorSoftImg.setImageResource(R.drawable.yj_decode_onfocus);
            }
        } else {
            if (activity.monitorDecodeMode == 0) {
                activity.monitorSoftLayout.setBackgroundResource(R.drawable.yj_decoding_choosed_item_unselected);
                activity.monitorSoftImg.setImageResource(R.drawable.yj_decode_choosed);
            } else {
                activity.monitorSoftLayout.setBackgroundResource(R.color.yj_white_transparent);
                activity.monitorSoftImg.setImageResource(R.drawable.yj_decode_unchoosed);
            }
        }
    }
}
