/*
 * Opens the camera on a pool thread. It makes a new MediaFetch when there is none or the camera is
 * not marked connected, attaches an encryption callback and calls opencamera. owner.handler goes
 * to the factory, so the fetcher's messages reach MessageHandler. A missing fetcher or a thrown
 * exception is reported by posting a failure task to that handler, so the callback runs on its
 * thread.
 */
package com.cn21.yj.camera;

import android.util.Log;

import com.selvenex.ipcam.MediaFetchFactory;
import com.selvenex.ipcam.VideoInfo;

class OpenCameraTask implements Runnable {
    final CameraPlayer owner;
     OpenCameraTask(CameraPlayer owner) {
        this.owner = owner;
    }

        @Override
        public void run() {
            try{
                Log.d("mediadebug",
                        "openCamera "+String.valueOf( owner.mediaFetch)+"   "+owner.cameraConnected+"  "+ Thread.currentThread().getName());
                if( owner.mediaFetch == null || !owner.cameraConnected ){
                    VideoInfo videoInfo = owner.buildVideoInfo();
                    // The SurfaceView takes priority; with neither view set, mediaFetch keeps its
                    // previous value, and if that is null the failure branch below runs.
                    if( owner.mSurfaceView !=null ){
                        owner.mediaFetch = MediaFetchFactory.makeMeidaFetch(owner.handler, owner.mSurfaceView, videoInfo);
                    }else if(owner.mTextureView != null ){
                        owner.mediaFetch = MediaFetchFactory.makeMeidaFetch(owner.handler, owner.mTextureView, videoInfo);
                    }
                }
                if( owner.mediaFetch !=null ){
                    // A new encrypt callback is attached on every run, even when the fetcher is
                    // reused.
                    owner.mediaFetch.setEncryptCallback(new VideoEncryptCallback(this));
                    // opencamera is skipped when already connected, so a repeat openCamera only
                    // re-attaches the callback.
                    if(!owner.cameraConnected){
                        owner.mediaFetch.opencamera();
                    }
                }else{
                    if( owner.callback != null ){
                        owner.handler.post(new OpenFailedTask(this));
                    }
                }
                
            }catch(Exception ex){
                Log.d("mediadebug", "error");
                ex.printStackTrace();
                if( owner.callback != null ){
                    owner.handler.post(new OpenErrorTask(this));
                }
            }
        }
    }
