/*
 * Runs on the handler thread to report a connection failure when OpenCameraTask ended without a
 * fetcher.
 */
package com.cn21.yj.camera;

 class OpenFailedTask implements Runnable {
    final OpenCameraTask openTask;
     OpenFailedTask(OpenCameraTask openTask) {
        this.openTask = openTask;
    }

        @Override
        public void run() {
            openTask.owner.callback.onConnectResult(false, "摄像机连接失败");
        }
    }
