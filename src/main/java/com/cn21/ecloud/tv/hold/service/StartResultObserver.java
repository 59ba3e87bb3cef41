/*
 * Observes Sc03's token-code stream. Each value goes to onStartResult, which has no body. Errors
 * are only logged and leave the service running, while completion logs and stops the service.
 */
package com.cn21.ecloud.tv.hold.service;

import io.reactivex.Observer;

import com.cn21.common.util.Logger;

class StartResultObserver
  implements Observer<String> {
    final Sc03 service;
    
    StartResultObserver(   Sc03  sc){
        super();
        this.service=sc;
    }
    

    public void onNext( String result) {
        this.onStartResult(result);
    }
    

    public void onError( Throwable e) {
        Logger.d("Sc03", "error:" + (e == null ? "null" : e.getMessage()));
    }
    
    public void onComplete() {
        Logger.d("Sc03", "complete");
        this.service.stopSelf();
    }
    
    
    public void onSubscribe( io.reactivex.disposables.Disposable disposable) {
    
    }
    
    public void onStartResult(String result) {
    }
}
