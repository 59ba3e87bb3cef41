/*
 * Signs the user out after confirmation: logs the event, closes confirmDialog, clears the stored
 * last session, switches the page to tab mode 1 and tells the title bar through EventBus.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.service.LastSessionStore;

import org.simple.eventbus.EventBus;

class MainPageExitConfirmListener implements View.OnClickListener {

    final MainPageActivity activity;

    MainPageExitConfirmListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackCustomEvent(activity, "exit_ecloud_dialog_confirm", null, null);
        activity.confirmDialog.dismiss();
        // Setting the session to null means later LastSessionStore readers, such as the media
        // poll, see no session.
        LastSessionStore.getInstance().setSession(null);
        activity.setTabMode(1);
        // Code 13 is posted under the title bar's EventBus tag for its subscribers.
        EventBus.getDefault().post(13, "action_mainpage_titlebar_event_bus");
    }
}
