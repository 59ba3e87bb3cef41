/*
 * Turns start-up result codes into navigation: 11 goes to login, 12 to the next page, and 13 opens
 * the family list with the families carried in obj. Other codes are ignored.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Handler;
import android.os.Message;

import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;

class StartActivityHandler extends Handler {
    final StartActivity startActivity;

    StartActivityHandler(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public void handleMessage(Message msgObj) {
        switch(msgObj.what) {
            case 11:
                startActivity.goToLogin();
                break;
            case 12:
                startActivity.goToNextPage();
                break;
            case 13:
                ArrayList<Family> choiceFamilies = (ArrayList<Family>)msgObj.obj;
                startActivity.openFamilyList(choiceFamilies);
                break;
        }
    }
}
