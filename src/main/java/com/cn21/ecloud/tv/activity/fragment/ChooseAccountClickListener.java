/*
 * Passes clicks on the account choice screen to the owning fragment. Each of the five broadband
 * number buttons sends its own label as the chosen account. Two other buttons start binding
 * another account or use an account for trying. Clicks on any other id do nothing.
 */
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
        switch (v.getId()) {
            case R.id.broadband_number0:
                // findViewById on a view checks the view's own id first, so this returns the
                // clicked button itself. The cast of its text to String needs the label to be a
                // String instance.
                chooseAccountFragment.onBroadbandSelected((String) ((Button) v.findViewById(R.id.broadband_number0)).getText());
                break;
            case R.id.broadband_number1:
                chooseAccountFragment.onBroadbandSelected((String) ((Button) v.findViewById(R.id.broadband_number1)).getText());
                break;
            case R.id.broadband_number2:
                chooseAccountFragment.onBroadbandSelected((String) ((Button) v.findViewById(R.id.broadband_number2)).getText());
                break;
            case R.id.broadband_number3:
                chooseAccountFragment.onBroadbandSelected((String) ((Button) v.findViewById(R.id.broadband_number3)).getText());
                break;
            case R.id.broadband_number4:
                chooseAccountFragment.onBroadbandSelected((String) ((Button) v.findViewById(R.id.broadband_number4)).getText());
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
