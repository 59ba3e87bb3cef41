/*
 * Click handler that asks MemoryPhotoMoreActivity to refresh its fragment; the clicked view is not
 * inspected.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class MemoryPhotoMoreClickListener implements View.OnClickListener {
    final MemoryPhotoMoreActivity activity;

    MemoryPhotoMoreClickListener(MemoryPhotoMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshFragment();
    }
}
