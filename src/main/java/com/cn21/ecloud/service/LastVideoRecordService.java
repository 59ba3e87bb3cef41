/*
 * Background worker that takes a serialized file list from each start intent and hands it to
 * LastVideoRecordManager to update the recent-video records. IntentService runs onHandleIntent on
 * a single worker thread, one intent at a time, and stops itself once its queue is empty.
 */
package com.cn21.ecloud.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.business.LastVideoRecordManager;

import java.io.Serializable;
import java.util.List;

public class LastVideoRecordService extends IntentService {

    public static final String TAG=LastVideoRecordService.class.getSimpleName();
    private LastVideoRecordManager recordManager;

    public LastVideoRecordService(){
        super("LastVideoRecordService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance, before any intent is handled.
        recordManager = new LastVideoRecordManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, not bound; binding returns no binder.
        return null;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if(intent!=null){
            Serializable serializable = intent.getSerializableExtra("fileList");
            if(serializable!=null){
                try{
                    // A raw, unchecked list. A failed cast or any error from the update is caught
                    // and logged, so one bad intent does not stop later ones.
                    List fileList = (List)serializable;
                    recordManager.updateLastVideoRecords(null,fileList);
                }catch (Throwable e){
                    String msg = "e=null";
                    if(e != null){
                        msg = e.getMessage();
                    }
                    Logger.d(TAG,"LastVideoRecordService updateLastVideoRecordList Throwable:" + msg);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the IntentService default return value.
        return super.onStartCommand(intent, flags, startId);
    }
}
