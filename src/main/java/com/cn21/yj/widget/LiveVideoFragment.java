/*
 * Shows one camera's live video in a fragment, with a name and status header, a loading dialog and
 * a reconnect panel. onCreate reads the device, id and order from the arguments. onCreateView
 * binds the views, and onActivityCreated builds a VideoPlayer on the SurfaceView. Each onResume
 * shows loading and asks the player to open the camera; PlayerListener then starts playback or
 * reports failure through updateLoadingState. onPause stops the player, onDestroy releases it, and
 * the reconnect button rebuilds the player before opening again.
 */
package com.cn21.yj.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.device.DeviceEvents;
import com.cn21.yj.player.VideoPlayer;
import com.cn21.yj.model.DeviceInfo;

/**
 * <pre>
 *  只是展示播放情况
 * </pre>
 */
public class LiveVideoFragment extends Fragment {
    /**
     * In the shown code, id is used only as a prefix in log lines.
     */
    private int id;
    /**
     * Picks the corner applyPivot uses; only the values 1 to 4 have an effect.
     */
    int order;
    private DeviceInfo deviceInfo;
    private SurfaceView mSurfaceView;
    private ImageView addDeviceView;
    private View disconnectedView;
    private View disconnectedHelper;
    private View statusContainer;
    private Button reconnectButton;
    private TextView deviceNameView;
    private TextView deviceStatusView;

    /**
     * Created lazily by showLoading and then reused; whether it is showing also gates the
     * reconnect button.
     */
    private LoadingDialog loadingDialog;

    /**
     * Replaced each time openCamera runs with a device; it stays null when no device was given.
     */
    VideoPlayer videoPlayer;
    private boolean cameraOpened = false;
    View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("arg_id");
            order = bundle.getInt("arg_order");
            // Without arguments, deviceInfo stays null and openCamera shows the add-device view
            // instead of video.
            deviceInfo = (DeviceInfo) bundle.getSerializable("arg_device_info");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yj_fragment_video_live, container, false);
        bindViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openCamera();
    }

    // view

    private void bindViews(View rootView) {
        this.rootView = rootView;
        mSurfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);

        addDeviceView = (ImageView) rootView.findViewById(R.id.add_device);

        disconnectedView = rootView.findViewById(R.id.monitor_disconnected);
        disconnectedHelper = rootView.findViewById(R.id.disconnected_helper);
        statusContainer = rootView.findViewById(R.id.status_container);
        reconnectButton = (Button) rootView.findViewById(R.id.reconnect_btn);
        deviceNameView = (TextView) rootView.findViewById(R.id.device_name);
        deviceStatusView = (TextView) rootView.findViewById(R.id.device_status);

        if (deviceInfo != null) {
            statusContainer.setVisibility(View.VISIBLE);
            deviceNameView.setText(deviceInfo.cameraNickName);
            deviceStatusView.setText(deviceInfo.getStatusText());

            // The status colour is set only when deviceType is not 3: deviceStatus 1 picks the
            // online colour and any other value the offline one. Type 3 keeps the layout's text
            // colour.
            if (3 != deviceInfo.deviceType) {
                if (deviceInfo.deviceStatus == 1) {
                    deviceStatusView.setTextColor(getActivity().getResources().getColor(R.color.yj_device_status_online));
                } else {
                    deviceStatusView.setTextColor(getActivity().getResources().getColor(R.color.yj_device_status_offline));
                }
            }
        } else {
            statusContainer.setVisibility(View.GONE);
        }

        rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore taps while loading is shown, so an open that is already running is not
                // restarted.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    return;
                }
                // Builds a fresh player first, then opens the camera on it; the open callback
                // moves the view to playing or failed.
                openCamera();
                if (videoPlayer != null) {
                    updateLoadingState(0);
                    videoPlayer.openCamera();
                }
            }
        });
    }

    private void openCamera() {
        if (deviceInfo == null) {
            addDeviceView.setVisibility(View.VISIBLE);
            mSurfaceView.setVisibility(View.GONE);
            disconnectedView.setVisibility(View.GONE);
        } else {
            // Records the device code as current in DeviceEvents before a player is built for it.
            DeviceEvents.setCurrentDevice(deviceInfo.deviceCode);

            boolean useHEVC = true;
            // 构造VideoPlayer
            if (videoPlayer != null) {
                // The old player is stopped and released before a new one is bound to the same
                // SurfaceView.
                videoPlayer.stop(true);
                videoPlayer.destroy();
            }
            // Construction only binds the player; the camera is opened later by onResume or the
            // reconnect button.
            videoPlayer = new VideoPlayer(deviceInfo, mSurfaceView, useHEVC);
            videoPlayer.setCallback(new PlayerListener(this));
            mSurfaceView.setVisibility(View.VISIBLE);
            addDeviceView.setVisibility(View.GONE);
            disconnectedView.setVisibility(View.GONE);
        }
    }

    // 0: loading, 1: playing, 2: failed
    final void updateLoadingState(int state) {
        // Any value other than 0, 1 or 2 changes nothing. Failure also gives the reconnect button
        // focus.
        switch (state) {
            case 0:
                showLoading();
                disconnectedView.setVisibility(View.GONE);
                break;
            case 1:
                hideLoading();
                disconnectedView.setVisibility(View.GONE);
                break;
            case 2:
                hideLoading();
                disconnectedView.setVisibility(View.VISIBLE);
                reconnectButton.requestFocus();
                break;
        }
    }

    final void applyPivot(View view) {
        // For a 400x300 view with order 4, the pivot becomes (400, 300), the bottom-right corner;
        // orders 1 to 3 pick top-left, top-right and bottom-left.
        int height = view.getHeight();
        int width = view.getWidth();
        switch (order) {
            case 1:
                view.setPivotX(0);
                view.setPivotY(0);
                break;
            case 2:
                view.setPivotX(width);
                view.setPivotY(0);
                break;
            case 3:
                view.setPivotX(0);
                view.setPivotY(height);
                break;
            case 4:
                view.setPivotX(width);
                view.setPivotY(height);
                break;
        }
    }

    private void showLoading() {
        // The dialog is built on first use and its message is set again on every show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage(getString(R.string.yj_monitor_loading));
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // lifecycle
    @Override
    public void onResume() {
        super.onResume();
        Log.d(">>>>>>", id + ", onResume, openCamera");
        // This runs after onActivityCreated, so a player exists whenever a device was given.
        if (deviceInfo != null) {
            updateLoadingState(0);

            if (videoPlayer != null) {
                videoPlayer.openCamera();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(">>>>>>", id + ", onPause------------");
        if (videoPlayer != null) {
            // The player is stopped but kept, so the next onResume can open it again.
            videoPlayer.stop(true);
        }
    }

    @Override
    public void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
        super.onDestroy();
    }

    class PlayerListener implements VideoPlayer.PlayerCallback {
        LiveVideoFragment fragment;

        public PlayerListener(LiveVideoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onOpenCamera(boolean result, String errMsg) {
            Log.d(">>>>>>", id + ", openCameraCallback, " + result + ", " + errMsg);
            if (result) {
                // The player is read from the fragment at callback time, so after a reconnect this
                // is the newest one.
                fragment.videoPlayer.startPlay(1);
            } else {
                // An open failure shows the failure panel directly, without trying to play.
                fragment.updateLoadingState(2);
            }
        }

        @Override
        public void onStartPlay(boolean playResult, String errMsg) {
            Log.d(">>>>>>", id + ", startPlayCallback, " + playResult + ", " + errMsg);
            if (playResult) {
                fragment.updateLoadingState(1);
            } else {
                fragment.updateLoadingState(2);
            }
        }

        @Override
        public void onPresetResult(boolean preset, String errMsg) {
        }

        @Override
        public void onPtzControlResult(boolean controlSuccess, String errMsg) {
        }

        @Override
        public void onErrorMessage(String extraMsg) {
            Log.d(">>>>>>", id + ", errMsg, " + extraMsg);
            // Only messages containing one of three fixed substrings are treated as a lost
            // connection: the player is stopped and the failure panel shown. Other messages are
            // only logged.
            if (extraMsg.contains("服务器错误") || extraMsg.contains("失败") || extraMsg.contains("断开")) {
                Log.e(LiveVideoFragment.class.getSimpleName(), id + "," + "连接失败----->");
                fragment.videoPlayer.stop(true);
                fragment.updateLoadingState(2);
            }
        }

        @Override
        public void onResolutionChanged(String resolution) {
        }
    }
}
