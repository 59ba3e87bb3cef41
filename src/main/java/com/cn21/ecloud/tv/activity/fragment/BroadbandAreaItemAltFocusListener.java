/*
 * When its view gains focus, it shows the owning fragment's city text and hides the province text
 * with INVISIBLE, which keeps the hidden text's layout space. Losing focus leaves both texts as
 * they are. BroadbandAreaItemFocusListener does the opposite swap.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class BroadbandAreaItemAltFocusListener implements View.OnFocusChangeListener {

    final BroadbandAreaSelectItemFragment areaSelectItemFragment;

    BroadbandAreaItemAltFocusListener(BroadbandAreaSelectItemFragment fragment) {
        this.areaSelectItemFragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            areaSelectItemFragment.cityText.setVisibility(View.VISIBLE);
            areaSelectItemFragment.provinceText.setVisibility(View.INVISIBLE);
        }
    }
}
