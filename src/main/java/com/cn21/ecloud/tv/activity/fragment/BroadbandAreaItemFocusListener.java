/*
 * When its view gains focus, it shows the owning fragment's province text and makes the city text
 * INVISIBLE, so the city text still holds its layout space. Losing focus changes neither text.
 * Together with BroadbandAreaItemAltFocusListener, the view that was focused last decides which
 * text shows.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class BroadbandAreaItemFocusListener implements View.OnFocusChangeListener {

    final BroadbandAreaSelectItemFragment areaSelectItemFragment;

    BroadbandAreaItemFocusListener(BroadbandAreaSelectItemFragment fragment) {
        this.areaSelectItemFragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            areaSelectItemFragment.provinceText.setVisibility(View.VISIBLE);
            areaSelectItemFragment.cityText.setVisibility(View.INVISIBLE);
        }
    }
}
