/*
 * Runs a token-code submission only for channels whose AppConfig.channelId starts with "gd_".
 * onCreate stops the service for other channels. onStartCommand starts TokenCodeObservable on the
 * io scheduler only when the START_TYPE_FLAG extra is 1. StartResultObserver stops the service
 * when the stream completes.
 */
package com.cn21.ecloud.tv.hold.service;

import io.reactivex.Observable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.AppConfig;

public class Sc03 extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        if(TextUtils.isEmpty(AppConfig.channelId)||!AppConfig.channelId.startsWith("gd_")){
            Logger.d("Sc03","not gd channel finish self..");
            stopSelf();
        }

    }

    public Sc03() {
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel test is repeated so that a start command delivered after onCreate's stopSelf
        // still does nothing for other channels. A missing flag extra reads as -1 and is ignored.
        if(intent!=null&&!TextUtils.isEmpty(AppConfig.channelId)&&AppConfig.channelId.startsWith("gd_")){
            int startFlag= intent.getIntExtra("START_TYPE_FLAG",-1);
            if(startFlag==1){
                TokenCodeObservable tokenCodeObservable=new TokenCodeObservable(this);
                Observable.create(tokenCodeObservable).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new StartResultObserver(this));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
