/*
 * Adapts the network ResultCallback of an electric-status request to the presenter's
 * statusCallback. Only requestCode 0 with a non-null reply whose code is 0 reaches
 * onElectricStatus. Every other outcome, a transport error included, goes to onNetworkError2.
 */
package com.cn21.yj.camera;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.model.ElectricStatusAndElectric;

class ElectricStatusAdapter implements ResultCallback{
    final ElectricPresenter delegate;
    ElectricStatusAdapter(ElectricPresenter delegate) {
        this.delegate = delegate;
    }

        /**
         * data must be an ElectricStatusAndElectric or null; any other type makes the cast throw.
         */
        @Override
        public void onResult(final int requestCode,Object data) {
            handleResult(requestCode,(ElectricStatusAndElectric) data);
        }

        @Override
        public void onError(Exception error) {
            delegate.statusCallback.onNetworkError2();
        }

        public void handleResult(int requestCode,ElectricStatusAndElectric response){
            if( requestCode !=0 || response == null ){
                delegate.statusCallback.onNetworkError2();
                return;
            }
            // On success the whole response is passed to onElectricStatus.
            if (response.code == 0) {
                delegate.statusCallback.onElectricStatus(response);
            } else {
                delegate.statusCallback.onNetworkError2();
            }
        }
    }
