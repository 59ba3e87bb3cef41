/*
 * Pool task that starts real play on the given channel number. Any Throwable is printed and
 * swallowed so the pool thread keeps running. Success is signalled separately through handler
 * message 1, which clears playPending.
 */
package com.cn21.yj.camera;

import android.util.Log;

class StartRealPlayTask implements Runnable {
    final CameraPlayer owner;
    final int channelNum;
     StartRealPlayTask(CameraPlayer owner, int channelNum) {
        this.owner = owner;
        this.channelNum = channelNum;
    }

        @Override
        public void run() {
            try{
                Log.i(CameraPlayer.TAG, "run: StartRealPlay:"+channelNum);
                owner.mediaFetch.StartRealPlay(channelNum);
            }catch (Throwable ex ){
                ex.printStackTrace();
            }
        }
    }
