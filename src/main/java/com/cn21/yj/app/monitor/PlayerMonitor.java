/*
 * Base for live-stream players that draw into a given container and report back through
 * PlayerCallback. bindDevice stores the device and calls initPlayer. playIfReady calls startPlay
 * only once a device is bound. Subclasses read the shared context, container, device and autoPlay
 * flag.
 */
package com.cn21.yj.app.monitor;

import android.content.Context;
import android.view.ViewGroup;

import com.cn21.yj.model.DeviceInfo;

public abstract class PlayerMonitor {
    protected Context mContext;

    protected ViewGroup container;

    protected DeviceInfo deviceInfo;

    /**
     * Defaults to true. Subclasses read it when building and starting a player, so set it before
     * bindDevice to affect the engine's setup.
     */
    protected boolean autoPlay = true;

    protected PlayerCallback callback;

    public PlayerMonitor(Context context, ViewGroup container, PlayerCallback callback) {
        this.mContext = context;
        this.container = container;
        this.callback = callback;
    }

    /**
     * Rebinding always rebuilds the player through initPlayer, even for the same device.
     */
    public void bindDevice(DeviceInfo info) {
        this.deviceInfo = info;
        initPlayer();
    }

    public void playIfReady() {
        if (deviceInfo != null) {
            startPlay();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public abstract void initPlayer();

    public abstract void startPlay();

    public abstract void stopPlay();

    public abstract void releasePlayer();

    public interface PlayerCallback {

        void onPlayFinished();

        void hideLoading();

        void onError(int extra);

        void onStateChanged(int state, boolean needRelease);
    }
}
