/*
 * When a MarqueeTextView reports that its scroll has finished, this hides the popup for the stored
 * adKey, passing true where the key listeners pass false.
 */
package com.smarthome.librarysdk.data;

import com.smarthome.librarysdk.view.MarqueeTextView;

/**
 * 弹窗关闭回调
 */
class PopupCloseCallback implements MarqueeTextView.MarqueeListener {

    private final String adKey;

    PopupCloseCallback(String adKey) {
        this.adKey = adKey;
    }

    @Override
    public void onScrollFinished(MarqueeTextView marqueeTextView) {
        WindowUtils.hidePopupWindow(adKey, true);
    }
}
