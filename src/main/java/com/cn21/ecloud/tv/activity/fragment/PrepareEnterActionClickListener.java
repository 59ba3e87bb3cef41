/*
 * Starts the fragment's enter flow on a click; unlike the retry listener, it leaves retryEnabled
 * as it is.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class PrepareEnterActionClickListener implements View.OnClickListener {
    final PrepareEnterFragment fragment;

    PrepareEnterActionClickListener(PrepareEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startEnter();
    }
}
