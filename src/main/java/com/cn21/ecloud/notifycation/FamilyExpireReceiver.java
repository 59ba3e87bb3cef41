/*
 * On the family-expire broadcast, opens the expiry screen and then finishes every other activity
 * tracked by ActivityStack.
 */
package com.cn21.ecloud.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.activity.FamilyExpireActivity;

/**
 * 功能：家庭云过期接收器
 */
public class FamilyExpireReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.android.smart.tv.cloud189.ACTION_FAMILY_EXPIRE".equals(intent.getAction())){
            startExpireActivity();
        }
    }

    private void startExpireActivity(){
        Intent intent = new Intent(ApplicationEx.app, FamilyExpireActivity.class);
        // Needed because the start goes through the application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationEx.app.startActivity(intent);

        // Runs after the start, and excludes the expiry screen, so that screen stays open while
        // the others are finished.
        ActivityStack.getInstance().finishAllActivitiesExcept(FamilyExpireActivity.class);
    }
}
