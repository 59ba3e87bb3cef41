package com.cn21.yj.camera;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.network.ResultCallback;

/**
 * Maps a wake-up reply to the presenter's errorCallback: accepted (code 0) to onRequestFailed, which
 * marks the wake-up pending and polls, anything else to onNetworkError.
 */
class ResultAdapter implements ResultCallback {
    final ElectricPresenter delegate;
    ResultAdapter(ElectricPresenter delegate) {
        this.delegate = delegate;
    }

        @Override
        public void onResult(final int requestCode,Object data) {
            // Data of any other type throws ClassCastException here.
            handleResult(requestCode,(BaseEntity) data);
        }

        @Override
        public void onError(Exception error) {
            delegate.errorCallback.onNetworkError();
        }

        public void handleResult(int requestCode,BaseEntity result){
            // Only request code 0 with a non-null result counts. Anything else is a failure.
            if( requestCode !=0 || result == null ){
                delegate.errorCallback.onNetworkError();
                return;
            }
            if( result.code == 0 ){
                delegate.errorCallback.onRequestFailed();
            }else{
                delegate.errorCallback.onNetworkError();
            }
        }
    }
