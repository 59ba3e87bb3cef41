/*
 * Hides the operation icon, video name, progress layout and title bar when the delayed message 11
 * from PlayerControls arrives, unless the controls are pinned by keepControlsVisible.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ControlsHideHandler extends Handler {
    final PlayerControls controls;

    ControlsHideHandler(PlayerControls controls) {
        this.controls = controls;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity has gone or is finishing are dropped, so views
        // of a closing screen are left alone.
        if (controls.activity == null || controls.activity.isFinishing()) return;

        switch (msg.what) {
            case 11:
                if (!controls.keepControlsVisible) {
                    controls.operationIcon.setVisibility(View.GONE);
                    controls.videoNameView.setVisibility(View.GONE);
                    controls.progressLayout.setVisibility(View.GONE);
                    controls.titleBar.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }
}
