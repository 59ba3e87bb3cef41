/*
 * Pool task that starts audio on the fetcher; startAudio queues it at most once until release
 * clears audioStarted.
 */
package com.cn21.yj.camera;

 class StartAudioTask implements Runnable {
    final CameraPlayer owner;
     StartAudioTask(CameraPlayer owner) {
        this.owner = owner;
    }

        @Override
        public void run() {
            owner.mediaFetch.startAudio();

        }
    }
