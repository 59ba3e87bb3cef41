package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.widget.Button;

import com.android.smart.tv.cloud189.R;

class ChooseAccountClickListener implements View.OnClickListener {

    final ChooseAccountFragment chooseAccountFragment;

    ChooseAccountClickListener(ChooseAccountFragment fragment) {
        this.chooseAccountFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each of the five broadband buttons passes its own label as the chosen account. The last
        // two ids start separate flows.
        switch (v.getId()) {
            case R.id.broadband_number0:
                // v is the clicked button, so findViewById returns v itself. The String cast
                // requires plain text and throws ClassCastException on styled text.
                String txt0 = (String) ((Button) v.findViewById(R.id.broadband_number0)).getText();
                chooseAccountFragment.onBroadbandSelected(txt0);
                break;
            case R.id.broadband_number1:
                String txt1 = (String) ((Button) v.findViewById(R.id.broadband_number1)).getText();
                chooseAccountFragment.onBroadbandSelected(txt1);
                break;
            case R.id.broadband_number2:
                String txt2 = (String) ((Button) v.findViewById(R.id.broadband_number2)).getText();
                chooseAccountFragment.onBroadbandSelected(txt2);
                break;
            case R.id.broadband_number3:
                String txt3 = (String) ((Button) v.findViewById(R.id.broadband_number3)).getText();
                chooseAccountFragment.onBroadbandSelected(txt3);
                break;
            case R.id.broadband_number4:
                String txt4 = (String) ((Button) v.findViewById(R.id.broadband_number4)).getText();
                chooseAccountFragment.onBroadbandSelected(txt4);
                break;
            case R.id.bind_other_band_width_account:
                chooseAccountFragment.onBindOtherAccount();
                break;
            case R.id.account_for_trying:
                chooseAccountFragment.onAccountForTrying();
                break;
        }
    }
}
