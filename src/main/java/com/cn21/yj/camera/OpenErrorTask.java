/*
 * Runs on the handler thread to report a connection failure after OpenCameraTask threw.
 */
package com.cn21.yj.camera;

class OpenErrorTask implements Runnable {
    final OpenCameraTask openTask;
     OpenErrorTask(OpenCameraTask openTask) {
        this.openTask = openTask;
    }

        @Override
        public void run() {
            openTask.owner.callback.onConnectResult(false, "摄像机连接失败");
        }
    }
