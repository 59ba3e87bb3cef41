/*
 * Focus-loss handler for a cloud file grid item. When the item loses focus, its name label goes
 * back to middle ellipsizing and unselected, and the item animates back to normal scale over 150
 * ms.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

class CloudFileFocusListener implements View.OnFocusChangeListener {

    final CloudFileFragment cloudFileFragment;

    CloudFileFocusListener(final CloudFileFragment cloudFileFragment){
        this.cloudFileFragment = cloudFileFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus) {
            final View itemText = v.findViewById(R.id.newest_name);
            if (null != itemText) {
                final TextView tv = (TextView) itemText;
                tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                itemText.setSelected(false);
            }

            // Cancels any running focus animation before starting the shrink back to 1.0, and
            // gaining focus does nothing here.
            v.clearAnimation();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
        }
    }
}
