/*
 * Pool task queued by ptzStop: it calls ptzGo with 6 and then clears ptzMoving. If the fetcher was
 * closed meanwhile it does nothing, since release has already cleared the flag.
 */
package com.cn21.yj.camera;

class PtzStopTask implements Runnable {
    final CameraPlayer owner;
    PtzStopTask(CameraPlayer owner) {
        this.owner = owner;
    }

        @Override
        public void run() {
            if( owner.mediaFetch != null ){
                owner.mediaFetch.ptzGo(6);
                owner.ptzMoving = false;
            }
        }
    }
