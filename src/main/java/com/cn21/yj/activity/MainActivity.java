/*
 * Main screen of a TV app that lists the user's cameras in a horizontal RecyclerView and routes
 * each outcome of the device-list load to the list, empty or error view. After a successful load
 * it asks DeviceStatusManager for online status, and it refreshes that status again in onResume
 * when the status is stale or the multi-view screen was opened. When the signal level is 2, a
 * background HTTP check posts "normal", "special" or ":count" strings on the EventBus tag
 * "check_network_tag", which onEventBus turns into AppConfig.lastNetworkType. Opening a device may
 * first go through a four-character lock password check.
 */
package com.cn21.yj.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.Base64Util;
import com.cn21.yj.R;
import com.cn21.yj.adapter.DeviceAdapter2;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.app.network.HttpUtil;
import com.cn21.yj.app.network.RequestListener;
import com.cn21.yj.app.util.crypto.AesCipher;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.app.util.MainMessageHandler;
import com.cn21.yj.app.util.StorageUtils;
import com.cn21.yj.camera.DeviceListManager;
import com.cn21.yj.camera.DeviceStatusManager;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.widget.LuckGuideDialogFragment;
import com.cn21.yj.widget.NetworkChangeGuide;
import com.cn21.yj.widget.VerificationDialogFragment;
import com.cn21.yj.widget.VerificationDialogFragment2;
import com.open.androidtvwidget.recycle.RecyclerViewTV;
import android.support.v7.widget.LinearLayoutManager;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements
        DeviceListManager.DeviceListCallback, VerificationDialogFragment2.OnResultListener {
    private View mHeaderView;
    private TextView howToSetLockView;

    private Button refreshButton;

    RecyclerViewTV deviceListView;
    private View errorView;
    private Button emptyRefreshButton;
    private LinearLayout guideLayout;
    private DeviceListManager devicePresenter;
    private DeviceStatusManager statusChecker;
    private View mEmptyView;

    DeviceAdapter2 deviceAdapter;

    DeviceInfo currentDevice;
    boolean multiLiveOpened;
    /**
     * True from loadDevices until one of onSuccess, onEmpty or onError runs; onResume skips the
     * stale-status refresh while it is set.
     */
    private boolean loading = false;
    NetworkChangeGuide guideView;
    private NetworkChangeGuide.GuideListener guideListener;
    Context mContext;

    private final int checkLimit = 10;

    boolean networkChecked = false;

    @Override
    public void onSuccess(List<DeviceInfo> list) {
        if (list.size() > 1) {
            AppConfig.deviceList.clear();
            AppConfig.deviceList.addAll(list);
            if (1 == AppConfig.lastSignalLevel ||
                    2 == AppConfig.lastSignalLevel) {
                //添加多画面
                list.add(0, createMultiLiveItem());
            }
        }
        deviceAdapter.setDevices(list);

        if (list.size() == 1) {
            deviceListView.setPadding(getResources().getDimensionPixelOffset(
                    R.dimen.yj_main_item1_padding), 0,
                    getResources().getDimensionPixelOffset(
                            R.dimen.yj_main_item1_padding), 0);
        } else if (list.size() == 2) {
            deviceListView.setPadding(getResources().getDimensionPixelOffset(
                    R.dimen.yj_main_item2_padding), 0,
                    getResources().getDimensionPixelOffset(
                            R.dimen.yj_main_item2_padding), 0);
        } else if (list.size() == 3) {
            deviceListView.setPadding(getResources().getDimensionPixelOffset(
                    R.dimen.yj_main_item3_padding), 0,
                    getResources().getDimensionPixelOffset(
                            R.dimen.yj_main_item3_padding), 0);
        }

        // Posts message 10 to messageHandler 100 ms later, giving the RecyclerView time to lay out
        // the new items first.
        messageHandler.sendEmptyMessageDelayed(10, 100);

        deviceListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        howToSetLockView.setVisibility(View.VISIBLE);

        loading = false;

        // Runs last so that statusChecker receives the adapter's list, including any multi-view
        // item.
        refreshDeviceStatus();
    }

    @Override
    public void onEmpty() {
        deviceListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // The visible refresh button takes focus so the TV remote has a target on the empty and
        // error screens.
        emptyRefreshButton.requestFocus();
        loading = false;
    }

    @Override
    public void onError() {
        deviceListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        refreshButton.requestFocus();
        loading = false;
    }

    /**
     * Static so the task holds no implicit reference to the activity; results leave it only
     * through the EventBus and the optional callback.
     */
    static class NetworkCheckTask extends AsyncTask<Object, Object, Object> {
        /**
         * Compared with 10 in postResult: exactly 10 posts "normal", more than 10 posts "special",
         * fewer posts ":" plus the count as progress. Only the first two end the checking state.
         */
        int pingCount = 0;
        private final NetworkCheckCallback callback;

        private NetworkCheckTask(NetworkCheckCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            if (callback != null) {
                callback.setChecking(true);
            }
            // The request runs with the proxy disabled, and its result comes back through
            // HttpResultCallback, which holds this task.
            HttpUtil.getNoProxy("http://www.baidu.com/", null, new HttpResultCallback(this), 6);
            return null;
        }

        final void postResult() {
            if (10 == pingCount) {
                EventBus.getDefault().post("normal", "check_network_tag");
                if (callback != null) {
                    callback.setChecking(false);
                }
            } else if (10 < pingCount) {
                EventBus.getDefault().post("special", "check_network_tag");
                if (callback != null) {
                    callback.setChecking(false);
                }
            } else {
                EventBus.getDefault().post(":" + pingCount, "check_network_tag");
            }
        }
    }

    interface NetworkCheckCallback {
        void setChecking(boolean checking);
    }

    /**
     * Built in the constructor so it exists before onCreate and before any onSuccess can post to
     * it.
     */
    final MainMessageHandler messageHandler;

    public MainActivity() {
        messageHandler = new MainMessageHandler(new MessageCallback(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_main);
        mContext = this;

        devicePresenter = new DeviceListManager(mContext);
        statusChecker = new DeviceStatusManager(mContext);

        // -1 means the channel type has not been read yet; it is read once and then kept in
        // AppConfig.
        if (-1 == AppConfig.lastSignalLevel) {
            AppConfig.lastSignalLevel = DeviceHelper.getChannelType(this);
        }

        // Registered before loadDevices so the network-check events are received; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);

        StorageUtils.init(mContext);
        initViews();
        loadDevices();

        guideListener = new GuideListener(this);
        if (guideView == null) {
            guideView = new NetworkChangeGuide(this, guideLayout);
            guideView.setListener(guideListener);
        }
        Analytics.trackCustomEvent(this, "yj_home_show", null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(">>>>>>", "MainActivity onResume------------" + multiLiveOpened + ", " + loading + ", "
                + statusChecker.isStatusStale());
        // A stale status wins; otherwise a return from the multi-view screen clears the flag and
        // forces a single refresh.
        if (!loading && statusChecker.isStatusStale()) {
            refreshDeviceStatus();
        } else if (multiLiveOpened) {
            Log.d(">>>>>>", "MainActivity isOpenedMultiLive------------");
            multiLiveOpened = false;
            refreshDeviceStatus();
        }
        if (2 == AppConfig.lastSignalLevel) {
            checkNetworkType();
        }
        refreshFocusedItem();
    }

    private void initViews() {
        mHeaderView = findViewById(R.id.main_header);
        howToSetLockView = (TextView) findViewById(R.id.how_to_set_lock);
        howToSetLockView.setOnClickListener(new HowToSetClickListener(this));
        mEmptyView = findViewById(R.id.no_device_layout);
        errorView = findViewById(R.id.error_layout);
        guideLayout = (LinearLayout) findViewById(R.id.guide_layout);

        deviceListView = (RecyclerViewTV) findViewById(R.id.device_list_rv);
        // Focus goes to the device items first and falls back to the RecyclerView only when no
        // child can take it.
        deviceListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        deviceListView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        deviceListView.setLayoutManager(lm);
        deviceListView.addItemDecoration(
                new SpacingDecoration(getResources().getDimensionPixelOffset(
                        R.dimen.yj_main_device_item_margin_right)));
        deviceAdapter = new DeviceAdapter2(mContext);
        deviceAdapter.setListener(deviceClickListener);
        deviceAdapter.setHasStableIds(true);

        deviceListView.setAdapter(deviceAdapter);

        refreshButton = (Button) findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        emptyRefreshButton = (Button) findViewById(R.id.empty_refresh_btn);
        emptyRefreshButton.setOnClickListener(new EmptyRefreshClickListener(this));
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Adds spacing to the right of every item except the last, so with three items positions 0
         * and 1 get the gap and position 2 ends flush.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int count = parent.getAdapter().getItemCount();
            int pos = parent.getChildAdapterPosition(view);
            if (pos != count - 1) {
                outRect.right = spacing;
            }
        }
    }

    final void loadDevices() {
        loading = true;
        devicePresenter.loadDeviceList(this);
    }

    final void focusFirstChild() {
        if (deviceListView.getChildCount() > 0) {
            deviceListView.getChildAt(0).requestFocus();
        }
    }

    @Override
    public void onBackPressed() {
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            // goBack returning false means the guide has no earlier step, so the main screen is
            // restored instead of leaving the activity.
            if (!guideView.goBack()) {
                showMainView();
            }
        } else {
            super.onBackPressed();
        }
    }

    private DeviceAdapter2.OnDeviceActionListener deviceClickListener = new DeviceClickHandler(this);

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Counts each local multi-view entry that is not "#" and matches the deviceCode of a device in
     * AppConfig.deviceList, at most once per entry; for example, entries A, #, B with only A
     * loaded give deviceCount 1. With no local entries, deviceCount keeps its previous value.
     */
    private DeviceInfo createMultiLiveItem() {//创建多画面
        List<String> mutilDevices = DeviceHelper.getLocalMultiDevice();
        Log.i(">>>>>>>", "getMultiItem()," + mutilDevices.size());
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.cameraNickName = "多画面视频";
        deviceInfo.deviceType = 3;
        deviceInfo.deviceCode = "multi_live001";
        if (mutilDevices != null && mutilDevices.size() > 0) {
            int count = 0;
            for (int j = 0; j < mutilDevices.size(); j++) {
                String cameraCode = mutilDevices.get(j);
                if (!"#".equals(cameraCode)) {
                    for (DeviceInfo device : AppConfig.deviceList) {
                        if (cameraCode.equals(device.deviceCode)) {
                            count++;
                            break;
                        }
                    }
                }
            }
            AppConfig.deviceCount = count;
        }
        return deviceInfo;
    }

    /**
     * The AES key and IV are each built by adding a Base64-decoded constant to an
     * AppUtils.pickSecret value and passing the result through AppUtils.interleaveHalves.
     */
    final String decryptPassword(String encryptPasswd) {
        String secretB = Base64Util.decode("T2xKZGxO");
        String secretC = Base64Util.decode("RkpqbEZh");

        String contentKeyIv0 = AppUtils.interleaveHalves(
                AppUtils.pickSecret(0) + secretB);
        String contentKeyIv1 = AppUtils.interleaveHalves(
                AppUtils.pickSecret(1) + secretC);

        return AesCipher.decrypt(
                encryptPasswd,
                contentKeyIv0,
                contentKeyIv1);
    }

    /**
     * Requires currentDevice to be set. Without a valid four-character password the device opens
     * directly; otherwise the verification dialog is shown, and VerificationListener handles
     * success.
     */
    final void checkLockAndOpen() {
        String password = decryptPassword(currentDevice.password);
        if (!isValidPassword(password)) {
            YJStubActivity01.start(mContext, currentDevice);
            return;
        }
        VerificationDialogFragment fragment = VerificationDialogFragment.newInstance(password);
        fragment.setResultListener(this);
        fragment.show(getFragmentManager(), "vdf");
        fragment.setSuccessListener(new VerificationListener(this));
        Analytics.trackCustomEvent(mContext, "yj_tvlock_show", null, null);
    }

    final void showLuckGuide() {
        new LuckGuideDialogFragment().show(getFragmentManager(), "ldf");
        Analytics.trackCustomEvent(this, "yj_home_tvlock_click", null, null);
    }

    /**
     * Only length matters: "12ab" passes, while "" and "12345" fail.
     */
    final boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() == 4;
    }

    final void refreshDeviceStatus() {
        List<DeviceInfo> deviceInfoList = deviceAdapter.getDevices();

        // An empty adapter gives the status manager nothing to fetch, so the call is skipped.
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            statusChecker.fetchOnlineStatus(deviceInfoList, statusCallback);
        }
    }

    DeviceStatusManager.StatusCallback statusCallback = new StatusHandler(this);

    final void showGuide() {
        mHeaderView.setVisibility(View.GONE);
        deviceListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        howToSetLockView.setVisibility(View.GONE);
        guideLayout.setVisibility(View.VISIBLE);
        // The guide starts at step 1, and onBackPressed uses goBack to walk back through the
        // steps.
        guideView.showStep(1);
    }

    final void showMainView() {
        mHeaderView.setVisibility(View.VISIBLE);
        deviceListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        howToSetLockView.setVisibility(View.VISIBLE);
        guideLayout.setVisibility(View.GONE);

        focusFirstChild();
    }

    final void openSettings() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
        intent.setAction("android.intent.action.VIEW");
        startActivity(intent);
    }

    private void checkNetworkType() {
        // Nothing in this class sets networkChecked, so each onResume at signal level 2 starts a
        // new task while the flag stays false.
        if (!networkChecked) {
            Log.i(">>>>>>>", "checkNetworkType()");
            new NetworkCheckTask(new NetworkCheckListener(this)).execute();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "check_network_tag")
    public void onEventBus(String string) {
        if ("normal".equals(string)) {
            AppConfig.lastNetworkType = 1;
            refreshFocusedItem();
        } else if ("special".equals(string)) {
            AppConfig.lastNetworkType = 2;
            refreshFocusedItem();
        }
    }

    private void refreshFocusedItem() {
        int focusIndex = 0;
        int viewCount = deviceListView.getChildCount();

        if (viewCount == 0) {
            return;
        }

        // The search starts at index 1 because index 0 is already the default, so a list with no
        // focused child ends up focusing the first item.
        for (int i = 1; i < viewCount; i++) {
            View view = deviceListView.getChildAt(i);
            if (view.isFocused()) {
                focusIndex = i;
                break;
            }
        }

        Log.i(">>>>>>>>", "onEventMainThread, view.isFocused(): " + focusIndex);

        // Rebinding every item lets them pick up the new AppConfig network type; focus is then put
        // back on the same child position.
        deviceAdapter.notifyDataSetChanged();

        deviceListView.getChildAt(focusIndex).requestFocus();
    }

    @Override
    public void onResult(RequestListener listener) {
        // Called by the verification dialog; reloads the device list and hands the outcome to the
        // given listener through DeviceLoadCallback.
        devicePresenter.loadDeviceList(new DeviceLoadCallback(this, listener));
    }

}
