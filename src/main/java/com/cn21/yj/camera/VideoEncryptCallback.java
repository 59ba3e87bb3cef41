/*
 * Receives the fetcher's encrypted-video notification and logs it. When a PlayCallback is set, it
 * posts a NoopTask to the handler, so the notice reaches the handler thread but calls no callback
 * method.
 */
package com.cn21.yj.camera;

import android.util.Log;

import com.selvenex.ipcam.MediaFetch;

class VideoEncryptCallback extends MediaFetch.encryptCallback {
    final OpenCameraTask openTask;
    VideoEncryptCallback(OpenCameraTask openTask) {
        this.openTask = openTask;
    }

        @Override
        public void onVideoEncrypted() {
            Log.i(CameraPlayer.TAG, "onVideoEncrypted: video encrypted");
            if( openTask.owner.callback != null ){
                openTask.owner.handler.post(new NoopTask(this));
            }
        }
    }
