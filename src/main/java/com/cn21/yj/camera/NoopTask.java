/*
 * Runnable that holds the encrypt callback that posted it and does nothing when run.
 */
package com.cn21.yj.camera;

class NoopTask implements Runnable {
    final VideoEncryptCallback encryptCallback;
    NoopTask(VideoEncryptCallback encryptCallback) {
        this.encryptCallback = encryptCallback;
    }

        @Override
        public void run() {

        }
    }
