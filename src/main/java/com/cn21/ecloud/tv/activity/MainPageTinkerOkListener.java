/*
 * Accepts the patch dialog: logs the event, starts the NewProcessSc01 service and then kills all
 * of the app's processes.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.tv.hold.service.NewProcessSc01;
import com.cn21.ecloud.util2.Analytics;

class MainPageTinkerOkListener implements View.OnClickListener {

    final MainPageActivity activity;

    MainPageTinkerOkListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackCustomEvent(activity, "pop_tinkerpatch_dialog_ok", null, null);
        Intent intent = new Intent(activity, NewProcessSc01.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The service is started before the processes are killed, and killAppAllProcesses ends
        // everything.
        activity.startService(intent);
        Analytics.killAppAllProcesses();
    }
}
