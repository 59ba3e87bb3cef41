/*
 * Key listener for a player dialog: each key first goes to the activity's key handler, and only
 * keys it does not consume feed an up/down counter that, once full, opens the network test screen
 * with the current URL and file and finishes the player.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.cn21.common.util.Logger;

import java.io.Serializable;

class VideoPlayerKeyListener implements DialogInterface.OnKeyListener {
    final VideoPlayerActivity activity;

    VideoPlayerKeyListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (this.activity.keyEventHandler.dispatchKey(keyCode, this.activity.isControlsShowing())) {
            return true;
        }
        // Ten presses of up and ten of down open the network test screen
        boolean back_key_click = false;
        // Each direction keeps the other count only when it is exactly 10, so ten ups then ten
        // downs (or ten downs then ten ups) reach 10 and 10; an eleventh up then a down resets the
        // up count to 0.
        if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            if (this.activity.downClickCount != 10) {
                this.activity.downClickCount = 0;
            }
            this.activity.upClickCount++;
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            if (this.activity.upClickCount != 10) {
                this.activity.upClickCount = 0;
            }
            this.activity.downClickCount++;
        } else {
            this.activity.upClickCount = 0;
            this.activity.downClickCount = 0;
        }
        Logger.v("VideoPlayerActivity", "mUpClickCount: " + this.activity.upClickCount + "mDownClickCount:" + this.activity.downClickCount);
        if (this.activity.upClickCount >= 10 && this.activity.downClickCount >= 10) {
            back_key_click = true;
        }
        if (back_key_click) {
            this.activity.upClickCount = 0;
            this.activity.downClickCount = 0;
            this.activity.setLoadingVisible(false, false);
            Intent intent = new Intent(this.activity, NetTestActivity.class);
            intent.putExtra("NetTestList", true);
            intent.putExtra("VIDEO_URL", this.activity.videoUrl);
            intent.putExtra("VIDEO_FILE", (Serializable) this.activity.currentVideo);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
        // True only when the test screen was opened, so other keys keep their default handling.
        return back_key_click;
    }
}
