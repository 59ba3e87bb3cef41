/*
 * Tracks Sc02's binding to the plugin service and starts the auth request once connected.
 * onServiceConnected wraps the binder with IMyService.Stub.asInterface into owner.userService. It
 * then subscribes UserAuthObservable on the io scheduler, with results delivered on the Android
 * main thread. onServiceDisconnected clears userService.
 */
package com.cn21.ecloud.tv.hold.service;

import io.reactivex.Observable;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn21.common.util.Logger;
import com.tatv.plugin.service.IMyService;

class UserAuthServiceConnection
  implements ServiceConnection {
    final Sc02 owner;
    
    UserAuthServiceConnection(  Sc02  sc){
        super();
        this.owner=sc;
    }
    
    
    public void onServiceDisconnected(ComponentName name) {
        this.owner.userService = null;
        Logger.i(Sc02.TAG, "bind disconnected");
    }
    
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.owner.userService = IMyService.Stub.asInterface(binder);
        Logger.i(Sc02.TAG, "bind connected");
        UserAuthObservable observable=new UserAuthObservable(this);
        // The remote UserAuth call blocks off the main thread, while unbinding and stopSelf in the
        // observer run on the main thread.
        Observable.create(observable).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(new UserAuthObserver(this));
    }
}
