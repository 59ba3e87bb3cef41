/*
 * Shows the user's cameras as a horizontal, TV-focusable list and keeps that list current. On
 * creation it loads decode settings and sends one-time reports, then fetches devices through
 * DeviceListManager. onSuccess fills the adapter, requests nicknames in chunks and asks
 * DeviceStatusManager for online status, while onEmpty and onError swap in a refresh screen with
 * helper focus views. The devices are shared through AppConfig.deviceList, which onNames updates
 * in place before the adapter is redrawn. onResume re-checks stale status and may start a
 * network-type check whose answer arrives over EventBus; guide screens, the password lock dialog
 * and settings launches go through helper listener classes that hold this fragment.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.base.log.Logger;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.Base64Util;
import com.cn21.ecloud.util2.GsonUtil;
import com.cn21.sdk.family.netapi.util.HelperUtil;
import com.cn21.yj.activity.YJStubActivity01;
import com.cn21.yj.activity.YJStubActivity12;
import com.cn21.yj.adapter.DeviceAdapter2;
import com.cn21.yj.app.base.YjApplication;
import com.cn21.yj.app.network.RequestListener;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.app.util.PrefsUtils;
import com.cn21.yj.app.util.StorageUtils;
import com.cn21.yj.app.util.crypto.AesCipher;
import com.cn21.yj.camera.DeviceListManager;
import com.cn21.yj.camera.DeviceStatusManager;
import com.cn21.yj.camera.IptvFunctionPresenter;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.model.DeviceInfoWh;
import com.cn21.yj.model.IPTVFunction;
import com.cn21.yj.service.YJStubService;
import com.cn21.yj.widget.NetworkChangeGuide;
import com.cn21.yj.widget.VerificationDialogFragment2;
import com.open.androidtvwidget.recycle.RecyclerViewTV;
import com.selvenex.ipcam.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Acts as its own callback for device list loads (onSuccess, onEmpty, onError), for name lookups
 * (onNames, onNameError) and for the verification dialog result (onResult).
 */
public class SmartLifeFragment extends BaseFragment implements DeviceListManager.DeviceListCallback, DeviceListManager.DeviceNameCallback, VerificationDialogFragment2.OnResultListener {
    Activity activity;
    View rootView;

    private final String TAG = SmartLifeFragment.class.getSimpleName();
    /**
     * Built in onCreateView, so fetchData and onResult must not run before the view has been
     * created.
     */
    private DeviceListManager deviceListLoader; // device loader
    /**
     * Fetches online status for the adapter's list and reports whether the last status is stale;
     * onResume uses that to decide whether to refresh.
     */
    private DeviceStatusManager networkStatusChecker;

    /**
     * Made visible only by setupRefreshFocus and hidden again by onSuccess.
     */
    private View magicLayout; // magic view for spanning focus
    TextView settingView; // 设置按钮，焦点模式下显示

    RecyclerViewTV deviceListView; // list of camera thumbnails
    private View mEmptyView, errorLayout;
    private Button refreshButton, emptyRefreshButton;

    DeviceAdapter2 deviceAdapter; // adapter to the list

    /**
     * Camera that checkPasswordLock works on; it reads this device's password, so the field must
     * be set before that call.
     */
    DeviceInfo device;
    private boolean isFetching = false;
    /**
     * Once true, checkNetworkType starts no new NetworkCheckTask.
     */
    boolean isNetworkChecked = false;

    // for guide screens
    private LinearLayout guideLayout; // 引导页
    NetworkChangeGuide guidePopup; // 引导页
    private NetworkChangeGuide.GuideListener guidePopupCallback; // 引导页回调

    /**
     * When set, refreshItems restores focus after redrawing and onSuccess shows the setting
     * button.
     */
    boolean isFocusMode = false; // 焦点标志位
    /**
     * True after onSuccess, false after onEmpty or onError.
     */
    boolean hasData = false;
    /**
     * When set, onResume forces a status refresh even if the status is not stale, then clears the
     * flag.
     */
    boolean isMultiLiveOpened;

    private final int refreshMessage = 10;
    private final int statusMessage = 11;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the later callbacks use it as their Context.
        activity = getActivity();

        YjApplication.initSdk();
        // Registration lets onEventBus receive the network-check result; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        StorageUtils.init(activity);
        // Runs after activity is assigned because reportVideoCodec reads and writes preferences
        // through it.
        reportVideoCodec();
        MyLog.setMyLogCallback(new SmartLifeLogCallback(this));
        Analytics.trackCustomEvent(activity, "yj_home_show", null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.yj_activity_main2, null);

        // The managers are built before initViews and fetchData, because fetchData calls
        // deviceListLoader at once.
        deviceListLoader = new DeviceListManager(activity);
        networkStatusChecker = new DeviceStatusManager(activity);
        // -1 marks the signal level as not yet read, so the channel type is queried only while the
        // stored value is still -1.
        if (-1 == AppConfig.lastSignalLevel) {
            AppConfig.lastSignalLevel = DeviceHelper.getChannelType(activity);
        }

        // initViews must come first: fetchData's callbacks show and hide the views it looks up.
        initViews();
        initDecodeSettings();
        DeviceHelper.getFunction(activity);
        reportDeviceModel();
        fetchData();

        // The guide needs guideLayout from initViews; the null check builds the popup only on the
        // first onCreateView of this fragment instance.
        guidePopupCallback = new SmartLifeMenuListener(this);
        if (guidePopup == null) {
            guidePopup = new NetworkChangeGuide(getActivity(), guideLayout);
            guidePopup.setListener(guidePopupCallback);
        }

        return rootView;
    }

    public void initDecodeSettings() {
        // A missing flag means first launch: both decode modes are set to 1 and stored, and the
        // flag is written so later launches read the stored modes instead.
        if (!PrefsUtils.getBoolean(activity, "ecloud_decode_first")) { // 首次进入
            AppConfig.monitorDecodeMode = 1;
            AppConfig.cloudDecodeMode = 1;
            PrefsUtils.putBoolean(activity, "ecloud_decode_first", true);
            PrefsUtils.putInt(activity, "ecloudtv_monitor_decode", "ecloudtv_monitor_decode", AppConfig.monitorDecodeMode);
            PrefsUtils.putInt(activity, "ecloudtv_cloud_decode", "ecloudtv_cloud_decode", AppConfig.cloudDecodeMode);

        } else { // 再次进入
            AppConfig.monitorDecodeMode = PrefsUtils.geInt(activity, "ecloudtv_monitor_decode", "ecloudtv_monitor_decode");
            AppConfig.cloudDecodeMode = PrefsUtils.geInt(activity, "ecloudtv_cloud_decode", "ecloudtv_cloud_decode");
        }
        Log.d(">>>>>>", "mediacode " + AppConfig.monitorDecodeMode + " , " + AppConfig.cloudDecodeMode);

    }

    @Override
    public void refresh() {
        fetchData();
    }

    @Override
    public boolean handleBackPressed() {
        // Back is consumed while the guide is shown: goBack steps back within the guide, and when
        // it returns false the device list comes back through showContent. Returning false leaves
        // back handling to the caller.
        if (guidePopup != null && guidePopup.getVisibility() == View.VISIBLE) {
            if (!guidePopup.goBack()) {
                showContent();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The service is started on every resume with the action code 10000 in its extras.
        Intent serviceIntent = new Intent(getActivity(), YJStubService.class);
        serviceIntent.putExtra("action", 10000);
        getActivity().startService(serviceIntent);
        // Posts refreshRunnable to the handler, so it runs on a later pass of the main looper
        // rather than inside onResume.
        scheduleRefresh();

        Log.d(">>>>>>","MainActivity onResume------------" + isMultiLiveOpened + ", " + isFetching + ", " + networkStatusChecker.isStatusStale() + ", " + AppConfig.realTimeVideoLogEnabled);
        // A stale status is refreshed only when no list fetch is running, since onSuccess itself
        // ends with refreshDeviceStatus. The multi-live branch refreshes regardless of staleness,
        // but only when the first test fails.
        if (!isFetching && networkStatusChecker.isStatusStale()) { // attempt to update statuses
            refreshDeviceStatus();
        }else if(isMultiLiveOpened){
            Log.d(">>>>>>", "MainActivity isOpenedMultiLive------------");
            isMultiLiveOpened = false;
            refreshDeviceStatus();
        }
        // The network type is checked only when the stored signal level is 2.
        if (AppConfig.lastSignalLevel == 2) {
            checkNetworkType();
        }
        refreshItems(false);
    }

    /**
     * Both helpers take this fragment, so the handler and runnable can call back into it.
     */
    Handler handler = new SmartLifeHandler(this);
    Runnable refreshRunnable = new SmartLifeDeviceCheckRunnable(this);
    private void scheduleRefresh() {
        handler.post(refreshRunnable);
    }

    private void initViews() {
        settingView = (TextView) rootView.findViewById(R.id.yj_main_setting);
        settingView.setOnFocusChangeListener(new SmartLifeSettingFocusListener(this));
        settingView.setOnClickListener(new SmartLifeSettingClickListener(this));

        mEmptyView = rootView.findViewById(R.id.no_device_layout);
        errorLayout = rootView.findViewById(R.id.error_layout);
        guideLayout = (LinearLayout) rootView.findViewById(R.id.guide_layout);

        deviceListView = (RecyclerViewTV) rootView.findViewById(R.id.device_list_rv);
        // The list takes focus itself only when none of its item views can take it.
        deviceListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        deviceListView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        deviceListView.setLayoutManager(linearLayoutManager);
        // Spacing comes from ItemSpacingDecoration, which adds it to the right of every item but
        // the last.
        deviceListView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.yj_main_device_item_margin_right)));

        deviceAdapter = new DeviceAdapter2(activity);
        deviceAdapter.setListener(adapterListener);
        // With stable ids, notifyDataSetChanged can rebind existing item views by id instead of
        // treating every item as new.
        deviceAdapter.setHasStableIds(true);
        deviceListView.setAdapter(deviceAdapter);

        refreshButton = (Button) rootView.findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new SmartLifeRefreshClickListener(this));
        // Both refresh buttons get the same selector background and the same size from dimension
        // resources.
        refreshButton.setBackgroundResource(R.drawable.confirm_family_dialog_btn_selector);
        ViewGroup.LayoutParams refreshParams = refreshButton.getLayoutParams();
        refreshParams.height = getResources().getDimensionPixelOffset(R.dimen.err_or_empty_refresh_btn_height);
        refreshParams.width = getResources().getDimensionPixelOffset(R.dimen.err_or_empty_refresh_btn_width);
        refreshButton.setLayoutParams(refreshParams);

        emptyRefreshButton = (Button) rootView.findViewById(R.id.empty_refresh_btn);
        emptyRefreshButton.setOnClickListener(new SmartLifeRetryClickListener(this));
        emptyRefreshButton.setBackgroundResource(R.drawable.confirm_family_dialog_btn_selector);
        ViewGroup.LayoutParams emptyRefreshParams = emptyRefreshButton.getLayoutParams();
        emptyRefreshParams.height = getResources().getDimensionPixelOffset(R.dimen.err_or_empty_refresh_btn_height);
        emptyRefreshParams.width = getResources().getDimensionPixelOffset(R.dimen.err_or_empty_refresh_btn_width);
        emptyRefreshButton.setLayoutParams(emptyRefreshParams);

        magicLayout = rootView.findViewById(R.id.magic_llt);
        // One global listener sees focus moves anywhere in this view tree.
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new SmartLifeGlobalFocusListener(this));
        Log.i(">>>>>>", "local IP: " + DeviceHelper.getLocalIpAddress());

    }


    private DeviceAdapter2.OnDeviceActionListener adapterListener = new SmartLifeDeviceListener(this);

    /**
     * Redraws the visible list; nothing happens while the RecyclerView has no children. In focus
     * mode it finds the child holding focus, searching from index 1 and falling back to 0, then
     * re-requests focus on the child at that index after notifyDataSetChanged, since a full rebind
     * can drop it. E.g. with the third card focused, rootPosition is 2.
     */
    final void refreshItems(boolean isCheckData/* 判断是否要更新设备数据*/) {
        boolean isSpecialNetwork = false;
        int count = deviceListView.getChildCount();
        Log.i(">>>>>>>>", "onEventMainThread, count(): " + count + "," + isFocusMode);
        if (count != 0) {
            Log.d(">>>>>","deviceInfo List "+AppConfig.deviceList);
            for (DeviceInfo deviceInfo : AppConfig.deviceList) {
                if(deviceInfo != null)
                Log.d(">>>>>>", "deviceName " + deviceInfo.cameraNickName);
            }

            if (isFocusMode) {
                View root = null;
                int rootPosition = 0;
                for (int i = 1; i < count; i++) {
                    root = deviceListView.getChildAt(i);
                    if (root != null && root.isFocused()) {
                        rootPosition = i;
                        break;
                    }
                }

                Log.i(">>>>>>>>", "onEventMainThread1, root.isFocused(): " + rootPosition);
                deviceAdapter.notifyDataSetChanged();
                View pView = deviceListView.getChildAt(rootPosition);
                if (pView != null) {
                    pView.requestFocus();
                }
            } else {
                Log.i(">>>>>>>>", "onEventMainThread2, isCheckData: " + isCheckData + ", networkType=" + (AppConfig.lastNetworkType == 2 ? isSpecialNetwork = true : (isSpecialNetwork = false)));
                deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    final void fetchData() {
        // isFetching stays true until onSuccess, onEmpty or onError clears it. onResume skips its
        // stale-status refresh while it is set.
        isFetching = true;
        Log.i(">>>>>", "fetchdata " + AppConfig.autoReport);
        // All devices are loaded when autoReport is on or the IPTV function list contains 3031;
        // otherwise only owned devices are loaded. Either way the answer comes back through
        // onSuccess, onEmpty or onError.
        if (AppConfig.autoReport) {
            deviceListLoader.loadAllDevices(this);
            return;
        }
        if (null != AppConfig.iptvFunction && null != AppConfig.iptvFunction.functionIds && AppConfig.iptvFunction.functionIds.contains("3031")) {
            deviceListLoader.loadAllDevices(this);
            return;
        }
        deviceListLoader.loadOwnedDevices(this);
    }

    /**
     * 给列表第一项默认焦点。
     */
    final void focusFirstChild() {
        // Guards against an empty or not yet laid-out list, where getChildAt(0) would return null.
        if (deviceListView.getChildCount() > 0) {
            deviceListView.getChildAt(0).requestFocus();
        }
    }

    @Override
    public void onSuccess(List<DeviceInfo> deviceList) {
        // AppConfig.deviceList receives the devices before the multi-live entry is added, so it
        // holds only real devices while the adapter's list may start with the extra entry.
        AppConfig.deviceList.clear();
        AppConfig.deviceList.addAll(deviceList);
        if (deviceList.size() > 1) {
            // Counts devices whose platform equals 1; the multi-live entry goes in only when
            // function id 1002 is present and this count is at least 2. E.g. platforms 1, 2, 1
            // give a count of 2.
            int onlineDeviceCount = 0;
            try {
                for (int i = 0; i < deviceList.size(); i++) {
                    onlineDeviceCount = 1 != deviceList.get(i).platform ? onlineDeviceCount : onlineDeviceCount + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            IPTVFunction function = DeviceHelper.getFunction(activity);
            if (null != function.functionIds && function.functionIds.contains("1002") && onlineDeviceCount > 1) {
                deviceList.add(0, buildMultiLiveItem());
            }
        }
        // Hides the helper focus views that setupRefreshFocus showed for the empty or error
        // screen.
        magicLayout.setVisibility(View.GONE);
        deviceAdapter.setDevices(deviceList);
        requestDeviceNames(deviceList);
        hasData = true;
        // Lists of one to three items get their own side padding; longer lists keep whatever
        // padding was set before.
        if (deviceList.size() == 1) {
            deviceListView.setPadding(getResources().getDimensionPixelOffset(R.dimen.yj_main_item1_padding), 0, getResources().getDimensionPixelOffset(R.dimen.yj_main_item1_padding), 0);
        } else if (deviceList.size() == 2) {
            deviceListView.setPadding(getResources().getDimensionPixelOffset(R.dimen.yj_main_item2_padding), 0, getResources().getDimensionPixelOffset(R.dimen.yj_main_item2_padding), 0);
        } else if (deviceList.size() == 3) {
            deviceListView.setPadding(getResources().getDimensionPixelOffset(R.dimen.yj_main_item3_padding), 0, getResources().getDimensionPixelOffset(R.dimen.yj_main_item3_padding), 0);
        }
        deviceListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        if (isFocusMode) {
            settingView.setVisibility(View.VISIBLE);
        }
        isFetching = false;
        // Status is requested after setDevices because refreshDeviceStatus reads the adapter's
        // list.
        refreshDeviceStatus();
    }

    @Override
    public void onEmpty() {
        hasData = false;
        deviceListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // The empty screen gets focus wiring around its own refresh button.
        setupRefreshFocus(rootView, emptyRefreshButton);
        isFetching = false;
    }

    /**
     * 请求设备名
     */
    private void requestDeviceNames(List<DeviceInfo> deviceList) {
        // When called from onSuccess, this list may already start with the multi-live entry, so
        // its code "multi_live001" is sent along with the real device codes.
        Log.d(">>>>>", "getDeviceName from wh " + deviceList.size());
        if (deviceList != null && deviceList.size() > 0) {
            // Codes are sent 20 per request as a comma-joined string ending in a comma; e.g. 45
            // devices give three requests of 20, 20 and 5 codes, each answered through onNames.
            int size = 20;
            List<List<DeviceInfo>> resultList = partition(deviceList, size);
            if (resultList != null && !resultList.isEmpty()) {
                for (int i = 0; i < resultList.size(); i++) {      //遍历分割处理后的集合
                    String deviceId = "";
                    for (int j = 0; j < resultList.get(i).size(); j++) {
                        deviceId = deviceId + resultList.get(i).get(j).deviceCode + ",";
                    }
                    Log.d(">>>>>", "getDeviceName from wh " + deviceList.size() + " , " + deviceId);
                    deviceListLoader.loadDeviceNames(deviceId, this);
                }
            }
        }
    }

    @Override
    public void onError() {
        hasData = false;
        deviceListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        setupRefreshFocus(rootView, refreshButton);
        isFetching = false;
    }

    /**
     * 将list分成几份
     *
     * @param list  待分的集合
     * @param pageSize    每份中的个数
     */
    public static <T> List<List<T>> partition(List<T> list, int pageSize) {
        List<List<T>> result = null;
        // A null or empty list, or a page size of zero or less, returns null rather than an empty
        // list.
        if (list != null && list.size() != 0 && pageSize > 0) {
            result = new ArrayList<List<T>>();
            //list的长度
            int sizeSize = list.size();
            //容器list里面包含list的个数
            int flagSize = (list.size() / pageSize)+1;
            for (int i = 0; i < flagSize; i++) {
                List<T> ll = new ArrayList<T>();
                for (int j = i * pageSize; j < (i + 1) * pageSize; j++) {
                    if (j < sizeSize) {
                        ll.add(list.get(j));
                    }
                }
                result.add(ll);
            }
        }
        return result;
    }

    @Override
    public void onNames(List<DeviceInfoWh> deviceList) {
        for (int i = 0; i < deviceList.size(); i++) {
            Log.d(">>>>>", "getDevice Wh Success " + deviceList.get(i).deviceCode + " , " + deviceList.get(i).deviceName);
        }

        // Each returned name is written onto the first device in AppConfig.deviceList with the
        // same code; a blank name leaves the current nickname as it was.
        for (int i = 0; i < deviceList.size(); i++) {
            {
                for (DeviceInfo deviceInfo : AppConfig.deviceList) {
                    if (null != deviceInfo && deviceInfo.deviceCode.equals(deviceList.get(i).deviceCode) && !TextUtils.isEmpty(deviceList.get(i).deviceName)) {
                        deviceInfo.cameraNickName = deviceList.get(i).deviceName;
                        break;
                    }
                }
            }
        }
        // Redraws so the new nicknames appear on the cards.
        if (null != deviceAdapter) {
            refreshItems(false); // need to refresh
        }
    }

    @Override
    public void onNameError() {

    }

    @Override
    public void onDestroy() {
        // realTimeVideoLogEnabled lives in AppConfig, so it is reset here to keep it from
        // outlasting this screen.
        AppConfig.realTimeVideoLogEnabled = false;
        Logger.d("realTimeVideo", "已关闭实时视频日志监控, " + AppConfig.realTimeVideoLogEnabled);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 构建多画面视频入口项，并统计多画面中已有的设备数
     */
    final DeviceInfo buildMultiLiveItem() {
        DeviceInfo deviceInfo;
        int deviceCount = 0;
        // Each group of grid positions contributes at most its first four codes; "#" entries are
        // skipped, and each other code counts once if some device in AppConfig.deviceList has it.
        // E.g. the group a, #, b with only a known gives a count of 1.
        List<List<String>> list = DeviceHelper.getGridMonitorPosition(getActivity());
        Log.i(">>>>>>>", "getMultiItem(),"+list.size());
        deviceInfo = new DeviceInfo();
        deviceInfo.cameraNickName = "多画面视频";
        // The entry is marked by deviceType 3 and the fixed code multi_live001 rather than by a
        // real camera code.
        deviceInfo.deviceType = 3;
        deviceInfo.deviceCode = "multi_live001"; //多画面视频;
        if (list != null && list.size() > 0) {
            for (int i = 0; i <list.size(); i++) {
                List<String> lll = list.get(i);
                int size = lll.size();
                for (int inc = 0; inc < 4; inc ++) {
                    if (inc < size) {
                        String deviceId = lll.get(inc);
                        if(!"#".equals(deviceId)) {
                            for (DeviceInfo device : AppConfig.deviceList) {
                                if (deviceId.equals(device.deviceCode)) {
                                    Log.d("multilive", "device NAME IS " + device.cameraNickName);
                                    deviceCount++;
                                    break;
                                }
                            }
                        }
                    }
                }

            }
            Log.d("multilive", "  devicecount is " + deviceCount);
        }
        // The count is stored in AppConfig.deviceCount, not on the returned item.
        AppConfig.deviceCount = deviceCount;
        return deviceInfo;
    }

    /**
     * Each AES input is built by appending a Base64-decoded fragment to a secret picked by index
     * through AppUtils and passing the result through interleaveHalves; both results and the
     * encoded password go to AesCipher.decrypt.
     */
    final String decryptPassword(String encode) {
        String p1 = Base64Util.decode("T2xKZGxO");
        String p2 = Base64Util.decode("RkpqbEZh");
        String secret1 = AppUtils.interleaveHalves(AppUtils.pickSecret(0) + p1);
        String secret2 = AppUtils.interleaveHalves(AppUtils.pickSecret(1) + p2);
        return AesCipher.decrypt(encode, secret1, secret2);
    }

    final void checkPasswordLock() {
        // A decrypted four-character password means the camera is locked, so the verification
        // dialog is shown; any other result opens the camera screen directly.
        String p = decryptPassword(device.password);
        if (isValidPassword(p)) {
            VerificationDialogFragment2 dialog = VerificationDialogFragment2.newInstance(p);
            dialog.setResultListener(this);
            dialog.show(getFragmentManager(), "vdf");
            // The success listener is attached after show, on the same dialog instance.
            dialog.setSuccessListener(new SmartLifeVerificationSuccessListener(this));
            Analytics.trackCustomEvent(activity, "yj_tvlock_show", null, null);
        } else {
            YJStubActivity01.start(activity, device);
        }
    }

    final void openSettingActivity() {
        startActivity(new Intent(activity, YJStubActivity12.class));
    }

    /**
     * Adds a fixed right gap between cards in the horizontal list.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // E.g. with 4 items, positions 0 to 2 get the right spacing and position 3 gets none.
            int itemCount =  parent.getAdapter().getItemCount();
            int position = parent.getChildAdapterPosition(view);
            if(position != itemCount-1){ // 最后一项不加右间距
                outRect.right = spacing;
            }
        }
    }

    /**
     * 密码须为4位
     */
    final boolean isValidPassword(String pwd) {
        // Null or empty fails, as does any length other than 4; e.g. a five-character value is
        // rejected.
        return !TextUtils.isEmpty(pwd) && pwd.length() == 4;
    }

    final void refreshDeviceStatus() {
        // Sends the adapter's current list, including any multi-live entry, to the status checker;
        // the answer goes to networkCallback.
        List<DeviceInfo> dataList = deviceAdapter.getDevices();
        Log.i(">>>>>>>", "refreshDeviceStatus, " + dataList.size());
        if (dataList != null && dataList.size() > 0) {
            networkStatusChecker.fetchOnlineStatus(dataList, networkCallback);
        }
    }

    DeviceStatusManager.StatusCallback networkCallback = new SmartLifeDeviceListListener(this);

    /**
     * Hides every other screen, including the setting button, and starts the guide at step 1.
     */
    final void showGuide() {
        deviceListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        settingView.setVisibility(View.GONE);
        guideLayout.setVisibility(View.VISIBLE);
        guidePopup.showStep(1);
    }

    /**
     * Restores the list and setting button and moves focus to the first card.
     */
    final void showContent() {
        deviceListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        settingView.setVisibility(View.VISIBLE);
        guideLayout.setVisibility(View.GONE);
        focusFirstChild();
    }

    final void openSystemSettings() {
        Intent intent = new Intent();
        // Targets the system Settings activity by explicit component name.
        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.VIEW");
        getActivity().startActivity(intent);
    }

    /**
     * 检查网络类型
     */
    private void checkNetworkType() {
        // Runs the check only until isNetworkChecked is set.
        if (isNetworkChecked == false) {
            Log.i(">>>>>>>", "checkNetworkType()");
            new NetworkCheckTask(this).execute();
        }
    }

    /**
     * Delivered on the main thread for the check_network_tag tag. Any string other than normal or
     * special leaves lastNetworkType unchanged but still ends with onNetworkCheckDone.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "check_network_tag")
    public void onEventBus(String msg) { // check network type
        if ("normal".equals(msg)) {
            AppConfig.lastNetworkType = 1;
            refreshItems(true);
        } else if ("special".equals(msg)) {
            AppConfig.lastNetworkType = 2;
            refreshItems(true);
        }
        onNetworkCheckDone();
    }

    /**
     * Called after every check_network_tag event; its body here is empty.
     */
    public void onNetworkCheckDone() {
    }

    private void reportVideoCodec() {
        // The preference flag limits this report to one attempt per install.
        if (!PrefsUtils.getBoolean(activity, "yj.cloud189.com/getVideoCodec")) {
            Map<String, Object> objMap = new HashMap<String, Object>();
            objMap.put("model", Build.MODEL);
            // MediaCodecList.getCodecCount needs API 16; older systems report only the model with
            // result -10000.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int codecCount = MediaCodecList.getCodecCount();
                List<String> supportedTypes;
                Map<String,List<String>> codecMap = new HashMap<String, List<String>>();
                boolean isSupport = false;
                for (int i = 0; i < codecCount; i++) {
                    MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                    String[] types = codecInfo.getSupportedTypes();
                    // Encoders are skipped, so only decoders are reported.
                    if (codecInfo.isEncoder()) {
                        continue;
                    }
                    supportedTypes = new ArrayList<String>();
                    for (int j = 0; j < types.length; j++) {
                        supportedTypes.add(types[j]);
                        // Any decoder listing video/hevc sets the HEVC flag to 1 in the report.
                        if ("video/hevc".equalsIgnoreCase(types[j])) {
                            isSupport = true;
                        }
                    }
                    codecMap.put(codecInfo.getName(), supportedTypes);
                }

                if (isSupport) {
                    objMap.put("mediacodec_hevc", 1);
                } else {
                    objMap.put("mediacodec_hevc", 0);
                }
                objMap.put("mediaCodecList", codecMap);
                objMap.put("result", 0);
            } else {
                objMap.put("result", -10000);
            }

            String json = GsonUtil.toJson(objMap);
            try {
                // If the JSON conversion fails, the plain Gson string of the map is sent instead.
                json = Analytics.buildRequestJson(21, 0L, 0, HelperUtil.getUUID(), new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Analytics.reportUxAction("", "GET", json, 0, null);
            // The flag is written right after reportUxAction is called, whatever happens to the
            // request.
            PrefsUtils.putBoolean(activity, "yj.cloud189.com/getVideoCodec", true);
        }
    }

    private void reportDeviceModel() {
        IptvFunctionPresenter func = new IptvFunctionPresenter(getActivity());
        // Sends the client id, device model and app version; the answer goes to
        // SmartLifeFunctionListener.
        func.queryFunction(com.cn21.ecloud.base.AppConfig.CLIENT_ID, Build.MODEL, com.cn21.ecloud.base.AppConfig.VERSION, new SmartLifeFunctionListener(this), false);

    }

    /**
     * 拉取设备列表
     */
    @Override
    public void onResult(RequestListener passwordListener) {
        // Reloads the device list through a listener that also carries the dialog's own
        // passwordListener.
        deviceListLoader.loadDeviceList(new SmartLifePasswordListener(this, passwordListener));
    }

    /**
     * 显示刷新按钮并设置其焦点
     */
    private void setupRefreshFocus(View view, View refreshButton) { // view = rootView
        // Shows the helper focus views: the one reaching the refresh button is told which button
        // it serves, and the button's left focus move goes to the left helper view.
        magicLayout.setVisibility(View.VISIBLE);
        View viewTR = view.findViewById(R.id.magic_view_to_refresh_btn);
        viewTR.setVisibility(View.VISIBLE);
        viewTR.setFocusable(true);
        viewTR.setOnFocusChangeListener(new SmartLifeEmptyFocusListener(this, refreshButton));
        refreshButton.setNextFocusLeftId(R.id.magic_view_refresh_btn_left);
        View viewRL = view.findViewById(R.id.magic_view_refresh_btn_left);
        viewRL.setVisibility(View.VISIBLE);
        viewRL.setFocusable(true);
        viewRL.setOnFocusChangeListener(new SmartLifeFocusTabListener(this));
    }
}
