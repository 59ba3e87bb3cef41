package com.cn21.yj.camera;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.network.ResultCallback;

/**
 * Maps a BaseEntity reply to onSuccess or onFailed on the presenter's errorCallback.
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
            delegate.errorCallback.onFailed();
        }

        public void handleResult(int requestCode,BaseEntity result){
            // Only request code 0 with a non-null result counts. Anything else is a failure.
            if( requestCode !=0 || result == null ){
                delegate.errorCallback.onFailed();
                return;
            }
            if( result.code == 0 ){
                delegate.errorCallback.onSuccess();
            }else{
                delegate.errorCallback.onFailed();
            }
        }
    }
