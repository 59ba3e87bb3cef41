/*
 * Ends the Sc02 auth exchange. Each reply is logged, and either terminal event, error or
 * completion, unbinds Sc02's connection and stops Sc02. RxJava delivers only one terminal event
 * per subscription, so the unbind runs once.
 */
package com.cn21.ecloud.tv.hold.service;

import io.reactivex.Observer;

import com.cn21.common.util.Logger;

class UserAuthObserver
   implements Observer<String> {
    final UserAuthServiceConnection parent;
    
    UserAuthObserver( UserAuthServiceConnection connection){
        super();
        this.parent=connection;
    }
    
    public void logUserAuth(String message) {
        Logger.d(Sc02.TAG, "" + message);
    }
    
    public void onNext(String message) {
        this.logUserAuth(message);
    }
    
    public void onError(Throwable e) {
        Logger.d(Sc02.TAG, "error:" + (e == null ? "null" : e.getMessage()));
        // Unbinding before stopSelf releases the plugin binding as the service shuts down.
        this.parent.owner.unbindService(parent.owner.connection);
        this.parent.owner.stopSelf();
    }
    
    public void onComplete() {
        Logger.d(Sc02.TAG, "complete");
        this.parent.owner.unbindService(parent.owner.connection);
        this.parent.owner.stopSelf();
    }
    
    
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    
    }
}
