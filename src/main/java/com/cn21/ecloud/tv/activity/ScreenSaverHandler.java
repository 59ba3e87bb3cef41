/*
 * Advances the screen saver slideshow by one image per message: it animates the pager to
 * currentIndex, then moves the index on. With no images loaded it only logs.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Handler;
import android.os.Message;

import com.cn21.base.util.Logger;

class ScreenSaverHandler extends Handler {
    final ScreenSaverActivity screenSaverActivity;

    ScreenSaverHandler(ScreenSaverActivity screenSaverActivity) {
        this.screenSaverActivity = screenSaverActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (screenSaverActivity.imageList == null || screenSaverActivity.imageList.size() <= 0) {
            Logger.d("ScreenSaverActivity","handleMessage  mImageFiles == null ..............");
        } else {
            // Taking the modulo before use keeps the index in range. For example, with 3 images,
            // an index of 3 becomes 0 and the pager loops back to the first image.
            screenSaverActivity.currentIndex = screenSaverActivity.currentIndex % screenSaverActivity.imageList.size();
            screenSaverActivity.imagePager.setCurrentItem(screenSaverActivity.currentIndex, true);
            screenSaverActivity.currentIndex++;
        }
    }
}
