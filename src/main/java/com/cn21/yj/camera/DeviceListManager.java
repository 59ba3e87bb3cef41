/*
 * Loads the user's device list for the camera screens through DeviceListCallback, and device names
 * through DeviceNameCallback. Each load method stores its listener in a field, shows a loading
 * dialog and, if the network is up, sends a DeviceApi request. The request's callback object reads
 * that field and calls back into dismissLoading or combineResults. loadAllDevices sends one
 * request per mode, "0" and "1", and combineResults merges their answers once both have arrived.
 * Each call overwrites the listener fields, so a newer load replaces the listener that an older
 * pending request will answer.
 */
package com.cn21.yj.camera;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cn21.yj.R;
import com.cn21.yj.api.DeviceApi;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.app.util.DeviceCodeUtils;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.model.DeviceInfoWh;
import com.cn21.yj.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListManager {

    public interface DeviceListCallback {
        void onSuccess(List<DeviceInfo> devices);

        void onEmpty();

        void onError();
    }

    public interface DeviceNameCallback {
        void onNames(List<DeviceInfoWh> names);

        void onNameError();
    }

    /**
     * Read by DeviceListResponseCallback to build its report messages from string resources.
     */
    Context mContext;
    private LoadingDialog loadingDialog;
    /**
     * Set by each load method and read by the response callbacks and combineResults; answers go to
     * whatever it holds when they arrive.
     */
    DeviceListCallback listener;
    DeviceNameCallback nameListener;
    private DeviceApi deviceApi;

    public DeviceListManager(Context mContext) {
        this.mContext = mContext;
        this.deviceApi = new DeviceApi();
    }

    /**
     * Requests the device list without a mode; DeviceListResponseCallback dismisses the dialog and
     * filters out shared devices.
     */
    public void loadDeviceList(DeviceListCallback listener) {
        this.listener = listener;
        showLoading();

        // With no network, the dialog just shown is dismissed and onError runs before this method
        // returns; no report start is sent.
        if (!AppUtils.isNetworkAvailable(mContext)) {
            dismissLoading();
            this.listener.onError();
            Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
        } else {
            ApiReporter.reportStart("/app/tv/device/getDeviceList", "");
            String accessToken = AppUtils.getAccessToken();
            deviceApi.getDeviceList(accessToken, new DeviceListResponseCallback(this));
        }
    }

    /**
     * Same flow as loadDeviceList, but asks only for mode "0", and the answer goes to
     * DeviceListFallbackCallback.
     */
    public void loadOwnedDevices(DeviceListCallback listener) {
        this.listener = listener;
        showLoading();

        if (!AppUtils.isNetworkAvailable(mContext)) {
            dismissLoading();
            this.listener.onError();
            Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
        } else {
            ApiReporter.reportStart("/app/tv/device/getDeviceList", "");
            String accessToken = AppUtils.getAccessToken();
            deviceApi.getDeviceListByMode("0", accessToken, new DeviceListFallbackCallback(this));
        }
    }

    public void loadAllDevices(DeviceListCallback listener) {
        this.listener = listener;
        showLoading();

        if (!AppUtils.isNetworkAvailable(mContext)) {
            dismissLoading();
            this.listener.onError();
            Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
        } else {
            // One-element arrays are shared by reference, so every increment a
            // DeviceTypeListCallback makes is seen by its sibling and by combineResults.
            final int[] allCount = {0};
            final int[] emptyCount = {0};
            final int[] errorCount = {0};
            // Maps each mode to its filtered device list, or to null when that mode answered empty
            // or failed.
            final Map<String, List<DeviceInfo>> resultMap = new HashMap<String, List<DeviceInfo>>();

            ApiReporter.reportStart("/app/tv/device/getDeviceList", "");
            String accessToken = AppUtils.getAccessToken();
            List<String> typeList = new ArrayList<String>();
            typeList.add("0");
            typeList.add("1");

            int size = typeList.size();
            int i = 0;
            String item;

            // Each callback gets size, here 2, as the number of answers combineResults must wait
            // for.
            for (i = 0; i < size; i++) {
                item = typeList.get(i);
                deviceApi.getDeviceListByMode(item, accessToken,
                        new DeviceTypeListCallback(this, allCount, errorCount, resultMap, item, size, emptyCount, listener));
            }
        }
    }

    /**
     * Called once per answer and does nothing until allCount reaches all. reason is the status or
     * code of the answer that completed the set and is used only in reports. Results go to the
     * listener field, not to the listener parameter.
     */
    final void combineResults(Map<String, List<DeviceInfo>> resultMap, int all, int[] allCount,
            int[] emptyCount, int[] errorCount, DeviceListCallback listener, int reason) {
        Log.i(">>>>>", "all=" + all + ",allCount=" + allCount[0] + ",emptyCount=" + emptyCount[0]
                + ",errorCount=" + errorCount[0] + ",result=" + reason);
        // wait until every request has answered
        if (all == allCount[0]) {
            dismissLoading();

            // With all = 2, two failures give onError and two empty answers give onEmpty. One
            // empty and one failed answer fall through to the merge, find no devices and end in
            // onError through the errorCount check below.
            if (all == errorCount[0]) {
                this.listener.onError();
                ApiReporter.report("/app/tv/device/getDeviceList", "", reason,
                        mContext.getString(R.string.yj_network_status_interface_error));
            } else if (all == emptyCount[0]) {
                this.listener.onEmpty();
                ApiReporter.report("/app/tv/device/getDeviceList", "", reason,
                        mContext.getString(R.string.yj_network_status_list_empty));
            } else {
                List<DeviceInfo> finalDevices = new ArrayList<DeviceInfo>();
                List<DeviceInfo> bellDevices = resultMap.get("0");
                List<DeviceInfo> camDevices = resultMap.get("1");
                Map<String, DeviceInfo> mapInfo = new HashMap<String, DeviceInfo>();
                boolean sdkFirst = false;

                // Mode "1" devices are taken whole and indexed by deviceCode so that mode "0"
                // entries can be matched to them.
                if (null != camDevices && camDevices.size() > 0) {
                    DeviceHelper.getFunction(mContext);
                    finalDevices.addAll(camDevices);
                    for (DeviceInfo info : camDevices) {
                        mapInfo.put(info.deviceCode, info);
                    }
                    Log.d(">>>>>", "combinResult unitsdk " + finalDevices.size() + " " + camDevices.size());
                    sdkFirst = true;
                }

                // when list "1" has devices, list "0" only adds platform 2 entries
                // and passes its platform on to matching devices of list "1"
                if (null != bellDevices && bellDevices.size() > 0) {
                    for (DeviceInfo item : bellDevices) {
                        if (!sdkFirst) {
                            finalDevices.add(item);
                        } else {
                            if (2 == item.platform) {
                                finalDevices.add(item);
                            }
                            // Only a mode "1" entry with the same deviceCode is updated, and only
                            // when this entry's platform is not 1 and its isNewFwver is "0". A
                            // matching platform 2 entry is both added above and has its platform
                            // copied here.
                            DeviceInfo existing = mapInfo.get(item.deviceCode);
                            if (null != existing && 1 != item.platform
                                    && "0".equals(item.isNewFwver)) {
                                existing.platform = item.platform;
                            }
                            Log.d(">>>>>", "combinResult saida " + finalDevices.size());
                        }
                    }
                }

                // devices of type 15 always use platform 3
                if (null != finalDevices && finalDevices.size() > 0) {
                    for (int i = 0; i < finalDevices.size(); i++) {
                        // This runs after the merge, so it overrides any platform set above; the
                        // type is derived from the deviceCode by DeviceCodeUtils.
                        if (DeviceCodeUtils.getTypeByDeviceCode(finalDevices.get(i).deviceCode) == 15) {
                            finalDevices.get(i).platform = 3;
                        }
                    }
                }

                Log.i(">>>>>", "combineResult, " + finalDevices.size());

                if (finalDevices.size() > 0) {
                    this.listener.onSuccess(finalDevices);
                } else {
                    // Reached only when neither mode supplied devices but not every answer was an
                    // error; any failed request then makes the whole load an error.
                    if (errorCount[0] > 0) {
                        this.listener.onError();
                        ApiReporter.report("/app/tv/device/getDeviceList", "", reason,
                                mContext.getString(R.string.yj_network_status_interface_error));
                        // Returning here stops the success report below from following the error
                        // report.
                        return;
                    } else {
                        this.listener.onEmpty();
                    }
                }
                // Sent for onSuccess and also for the onEmpty just above, with code 0 and no
                // message.
                ApiReporter.report("/app/tv/device/getDeviceList", "", 0, "");
            }
        }
    }

    /**
     * Shows no dialog of its own; the dismissLoading call only closes one left open by a list
     * load.
     */
    public void loadDeviceNames(String uuid, DeviceNameCallback nameListener) {
        this.nameListener = nameListener;

        if (!AppUtils.isNetworkAvailable(mContext)) {
            dismissLoading();
            this.nameListener.onNameError();
            Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
        } else {
            String token = AppUtils.getAccessToken();
            deviceApi.getDevNameFromWh(token, uuid, new DeviceNameResponseCallback(this));
        }
    }

    /**
     * Creates a new dialog on each call, after dismissing any earlier one.
     */
    private void showLoading() {
        dismissLoading();
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setMessage(mContext.getString(R.string.yj_common_loading));
        loadingDialog.show();
    }

    /**
     * Package-visible so the response callbacks can close the dialog; it does nothing when no
     * dialog exists or the dialog is already hidden.
     */
    final void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
