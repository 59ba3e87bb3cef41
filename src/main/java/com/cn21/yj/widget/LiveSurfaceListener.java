/*
 * Reveals the video only once a frame is drawn: LiveViewUnit sets the TextureView alpha to 0 after
 * a successful camera connect, and the first onSurfaceTextureUpdated sets it back to 1.
 */
package com.cn21.yj.widget;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class LiveSurfaceListener implements TextureView.SurfaceTextureListener {
    final LiveViewUnit liveViewUnit;
    LiveSurfaceListener(LiveViewUnit liveViewUnit) {
        this.liveViewUnit = liveViewUnit;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false means the framework does not release the SurfaceTexture here; its owner
        // is responsible for that.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if(liveViewUnit.surfaceView.getAlpha()==0){
            liveViewUnit.surfaceView.setAlpha(1);
        }
    }
}
