/*
 * Pool task that calls ptzGo with the requested direction; ptzMoving stays true until a
 * PtzStopTask or release clears it.
 */
package com.cn21.yj.camera;

class PtzMoveTask implements Runnable {
    final CameraPlayer owner;
    final int direction;
     PtzMoveTask(CameraPlayer owner, int direction) {
        this.owner = owner;
        this.direction = direction;
    }

        @Override
        public void run() {
            owner.mediaFetch.ptzGo(direction);

        }
    }
