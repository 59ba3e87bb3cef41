/*
 * Android service that shows one device's live picture in a small overlay window and steers it
 * with integer actions sent in start intents. onStartCommand dispatches them: 0 shows the window
 * or switches device, 1 pauses by removing the view, 3 moves it to a corner, 2 closes, and 10000
 * closes only while paused. An EventBus message "closefloat" also closes it. State across calls
 * lives in floatShown, floatPaused and the static currentDevice. onDestroy releases the player,
 * removes the view and clears the device.
 */
package com.cn21.yj.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cn21.yj.R;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.widget.ActionCallback;
import com.cn21.yj.widget.DeviceMenuActions;
import com.cn21.yj.widget.LiveGridItem;
import com.cn21.yj.widget.LiveViewUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class YJStubService extends Service {

    /**
     * Position codes read from the "position" extra of action 3; setGravity maps each code to a
     * screen corner.
     */
    private final int gravityTopLeft = 0;
    private final int gravityBottomLeft = 1;
    private final int gravityBottomRight = 2;
    private final int gravityTopRight = 3;

    /**
     * Built once in onCreate and reused by every addView and updateViewLayout, so a corner chosen
     * earlier also applies when a paused window is shown again.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager mWindowManager;

    /**
     * 记录当前悬浮的窗口
     */
    public static DeviceInfo currentDevice;
    private DeviceMenuActions playerWidget;
    private View floatView;
    private FrameLayout videoContainer;
    private Intent mIntent;
    /**
     * Stays -1 until action 3 sets it; any value outside 0 to 3 leaves the gravity unchanged.
     */
    private int mPosition = -1;

    /**
     * createFloatView sets floatShown and only onDestroy clears it, so it stays true while paused.
     * floatPaused is true only between action 1 and the next show.
     */
    private boolean floatShown = false;
    private boolean floatPaused = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // The overlay is sized from dimension resources and starts at the top-right corner with no
        // offset, the same corner as position code 3.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.flags = android.R.id.startSelectingText;
        layoutParams.width = (int) getResources().getDimension(R.dimen.yj_float_playing_width);
        layoutParams.height = (int) getResources().getDimension(R.dimen.yj_float_playing_height);
        layoutParams.x = 0;
        layoutParams.y = 0;

        // Registers for the tagged messages handled by stopService; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 收到关闭消息时，如果当前悬浮窗已打开，则关闭服务
     *
     * @param msg 关闭信息
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "YJStubService")
    public void stopService(String msg) {
        // Other messages are ignored, and so is "closefloat" if the window was never shown.
        if (msg.equals("closefloat")) {
            if (floatShown) {
                stopSelf();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action, so dispatch is skipped.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        // Kept so that showFloat can read the deviceInfo extra.
        mIntent = intent;
        // A missing action extra yields -1, which falls to the default branch.
        int action = mIntent.getIntExtra("action", -1);
        Log.d("zhangsan", "startCommand service " + action);
        switch (action) {
            // 显示悬浮窗
            case 0:
                showFloat();
                break;

            // 暂停悬浮窗
            case 1:
                // A second pause, or a pause before the first show, does nothing.
                if (floatShown) {
                    if (!floatPaused) {
                        pauseFloat();
                        floatPaused = true;
                    }
                }
                break;

            // 更新位置(top left, bottom left, bottom right, top right)
            case 3:
                if (floatShown) {
                    // Example: position 1 moves the window to bottom-left, while -1 or 7 keeps the
                    // current gravity but still re-applies the layout.
                    mPosition = mIntent.getIntExtra("position", -1);
                    setGravity(mPosition);
                }
                break;

            case 10000:
                // Unlike action 2, this stops the service only while the window is paused; a
                // visible window stays.
                if (floatShown && floatPaused) {
                    stopSelf();
                }
                break;

            // 关闭悬浮窗
            case 2:
                // onDestroy then releases the player, removes the view and clears currentDevice.
                if (floatShown) {
                    stopSelf();
                }
                break;

            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 显示悬浮窗
     */
    private void showFloat() {
        // Resume path: builds a fresh view and player for the device kept in currentDevice,
        // because pauseFloat detached the earlier view.
        if (floatPaused) {
            if (currentDevice != null) {
                createFloatView();
                floatPaused = false;
                // 添加悬浮窗的视图
                mWindowManager.addView(floatView, layoutParams);
            }
        } else {
            // First show: the device comes from the intent's deviceInfo extra. Without it nothing
            // is shown and floatShown stays false.
            if (currentDevice == null) {
                currentDevice = (DeviceInfo) mIntent.getSerializableExtra("deviceInfo");
                if (currentDevice != null) {
                    createFloatView();

                    // 添加悬浮窗的视图
                    mWindowManager.addView(floatView, layoutParams);
                }
            } else {
                // Already showing: a different deviceCode retargets the player in place, while the
                // same device stops the service. Sending the current device again therefore closes
                // the window, and an intent without deviceInfo does nothing.
                DeviceInfo deviceInfo = (DeviceInfo) mIntent.getSerializableExtra("deviceInfo");
                if (deviceInfo != null) {
                    if (!deviceInfo.deviceCode.equals(currentDevice.deviceCode)) {
                        // 切换设备
                        switchDevice(deviceInfo);
                    } else {
                        stopSelf();
                    }
                }
            }
        }
    }

    private void setGravity(int gravityPosition) {
        switch (gravityPosition) {
            // Only the gravity changes here; x and y stay 0, so the window sits flush in the
            // chosen corner.
            case gravityTopLeft:
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case gravityBottomLeft:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case gravityBottomRight:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case gravityTopRight:
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
        }

        try {
            // updateViewLayout throws if floatView is not attached, as while paused. The exception
            // is only printed, and the stored gravity still applies at the next addView.
            mWindowManager.updateViewLayout(floatView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新播放控件
     */
    private void refreshPlayer() {
        // Starts live playback with argument 0; called after each view build.
        if (playerWidget != null) {
            playerWidget.startLive(0);
        }
    }

    /**
     * 切换设备进行实时预览
     *
     * @param deviceInfo 设备信息
     */
    private void switchDevice(DeviceInfo deviceInfo) {
        // Sets the static device first so that the player and any later resume use the new one,
        // then retargets the existing player without rebuilding the view.
        YJStubService.currentDevice = deviceInfo;
        if (playerWidget != null) {
            playerWidget.updateDevice(currentDevice, false);
        }
    }

    /**
     * 暂停直播并移除悬浮窗视图
     */
    private void pauseFloat() {
        Log.d("zhangsan", "pauseLiveView ");
        if (playerWidget != null) {
            // Playback is paused before the view is detached. removeView failures, such as an
            // unattached view, are only printed.
            playerWidget.pauseLive(true);
        }
        if (floatView != null){
            try {
                mWindowManager.removeView(floatView);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void createFloatView() {
        // Marks the session as shown; only onDestroy clears this.
        floatShown = true;
        // 获取浮动窗口视图所在布局
        floatView = LayoutInflater.from(this).inflate(R.layout.yj_floating_display, null);
        // The view is drawn at 85% opacity and is not focusable.
        floatView.setAlpha(0.85f);
        floatView.setFocusable(false);

        videoContainer = (FrameLayout) floatView.findViewById(R.id.floating_video_display_container);

        ActionCallback callback;
        // autoReport picks the URL-path cell with the video callback; otherwise the P2P cell with
        // the live one. Either plays currentDevice inside videoContainer.
        if (AppConfig.autoReport) {
            callback = new VideoStubCallback(this);
            playerWidget = new LiveGridItem(currentDevice, this, videoContainer, false, 10000, 1);
        } else {
            callback = new LiveStubCallback(this);
            playerWidget = new LiveViewUnit(currentDevice, this, videoContainer, false, 10000, 1);
        }

        // Listener and order are set before refreshPlayer starts playback, so the player is
        // configured when playback starts.
        if (playerWidget != null) {
            playerWidget.setListener(callback);
            playerWidget.setOrder(1);
        }
        refreshPlayer();
    }

    @Override
    public void onDestroy() {
        Log.d("zhangsan", "destroy service ");
        // Both flags are reset so the state reads as closed before the player is released.
        floatShown = false;
        floatPaused = false;
        if (playerWidget != null){
            playerWidget.release(true);
        }
        try {
            // removeView throws if the view is not attached, for instance after a pause; the
            // exception is only printed.
            mWindowManager.removeView(floatView);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Clearing the static device lets the next start take its device from the intent again.
        currentDevice = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
