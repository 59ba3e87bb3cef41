/*
 * Hides the floating hint; showFloatTip posts it on that view for 3000 ms later.
 */
package com.cn21.ecloud.tv.cache;

import android.view.View;

class TopMusicTipHideTask implements Runnable {
    final TopMusicTip owner;

    TopMusicTipHideTask(TopMusicTip owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.floatTipView.setVisibility(View.GONE);
    }
}
