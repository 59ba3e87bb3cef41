/*
 * Keeps the online status of a device list current and forwards PTZ and control commands.
 * fetchOnlineStatus starts a GetDeviceStatusTask, which marks the manager busy, checks the
 * network, calls DeviceApi.getOnlineStatus synchronously on a pool thread, writes the status,
 * firmware flag and SDK version back into the same DeviceInfo objects, records the check time and
 * then reports through StatusCallback on the main thread. The task reaches the manager's checking
 * and lastCheckTime fields only through a DeviceStatusHost, and isStatusStale reads lastCheckTime
 * to tell callers when a new fetch is due. The command methods take the token from AppUtils and
 * send through DeviceApi, using small callback classes that log, ignore or apply the results.
 */
package com.cn21.yj.camera;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.cn21.yj.api.DeviceApi;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.unsdk.bean.DeviceOnlineStatusBean;
import com.cn21.yj.unsdk.bean.DeviceOnlineStatusInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStatusManager {
    /**
     * In the shown code it is used only for the network check made through DeviceStatusHost.
     */
    Context mContext;
    /**
     * Starts at 0, so isStatusStale reports true until a first successful check records a time.
     */
    long lastCheckTime = 0l;
    /**
     * Written through DeviceStatusHost: it is true from a task's onPreExecute until its
     * onPostExecute.
     */
    boolean checking = false;

    private DeviceApi deviceApi;
    public static interface PtzListener {
        void onPtzResult(int result);
    }

    public static interface StatusCallback{
        void onStatusResult(List<DeviceInfo> deviceList, boolean busy);
    }

    interface StatusHost {
        void setBusy(boolean busy);

        boolean isNetworkAvailable();

        void setLastCheckTime(long time);
    }

    public DeviceStatusManager(Context context){
        this.mContext = context;
        deviceApi = new DeviceApi();
    }

    /**
     * Stale means more than 2 * 60 * 1000 = 120000 ms since the last completed check; at exactly
     * 120000 ms the status still counts as fresh.
     */
    public boolean isStatusStale() {
        return System.currentTimeMillis() - lastCheckTime > 2 * 60 * 1000;
    }

    private GetDeviceStatusTask statusTask;
    /**
     * Static, so the task reaches the manager only through the StatusHost it is given, not through
     * an implicit outer reference.
     */
    public static class GetDeviceStatusTask extends AsyncTask<Void, Void, Integer> {

        private final StatusHost callbacks;
        private final DeviceApi deviceApi;
        private List<DeviceInfo> list;
        private StatusCallback resultListener;
        GetDeviceStatusTask(StatusHost callbacks, DeviceApi api, List<DeviceInfo> list, StatusCallback listener) {
            this.callbacks = callbacks;
            this.deviceApi = api;
            this.list = list;
            this.resultListener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so the busy flag is set before
            // any network call begins.
            if (callbacks != null) {
                callbacks.setBusy(true);
            }
        }

        /**
         * Returns 2 when there is no network and 0 otherwise. An exception from the status lookup
         * is printed and still ends in 0, but in that case the check time is not updated.
         */
        protected Integer doStatusCheck(Void... params) {
            try {
                //先判断是否有网络，有网络的情况下才去访问
                if (callbacks != null && !callbacks.isNetworkAvailable()) {
                    return 2; //no network
                }
                // Changes the DeviceInfo objects of list in place, so the listener later receives
                // the same list with the updated status.
                applyOnlineStatus(deviceApi, list);
                if (callbacks != null) {
                    // Recorded only after applyOnlineStatus returns normally.
                    callbacks.setLastCheckTime(System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        protected void notifyResult(Integer integer) {
            super.onPostExecute(integer);

            // Busy is cleared before the listener runs, so a fetchOnlineStatus call made from
            // inside the listener will not try to cancel this finished task.
            if (callbacks != null) {
                callbacks.setBusy(false);
            }
            Log.i(">>>>>>", "GetDeviceStatusAsyncTask, status" + integer);
            if (resultListener != null) {
                // Code 2 reaches the listener with busy set to true, and 0 with busy set to false.
                // doStatusCheck returns no other code, so the listener is called on every run that
                // is not cancelled.
                if (2 == integer) {
                    resultListener.onStatusResult(list, true);
                } else if(integer == 0){
                    resultListener.onStatusResult(list, false);
                }
            }

        }

        @Override
        protected Integer doInBackground(Void[] objects) {
            // Runs on a worker thread and delegates to doStatusCheck.
            return doStatusCheck(objects);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // AsyncTask calls this on the main thread only for a task that was not cancelled, so a
            // cancelled task never reports to its listener.
            notifyResult(integer);
        }
    }

    /**
     *  获取设备的网络状态
     * @param callback
     */
    public void fetchOnlineStatus(List<DeviceInfo> deviceList, StatusCallback callback){
        //先结束先前的可能存在的任务
        if(checking && statusTask != null && !statusTask.isCancelled()){
            // An earlier task is cancelled only while checking is set. cancel(true) may interrupt
            // its blocking request, and the cancelled task then skips onPostExecute.
            try {
                statusTask.cancel(true);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Each fetch gets a fresh task and host, because an AsyncTask instance can execute only
        // once.
        statusTask = new GetDeviceStatusTask(new DeviceStatusHost(this), deviceApi, deviceList, callback);
        // The shared thread pool lets this task run alongside other AsyncTasks instead of queuing
        // on the default serial executor; AsyncTask expects this call on the main thread.
        statusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * 获取设备列表的最新的在线状态
     *
     * @param deviceList 设备列表
     */
    private static void applyOnlineStatus(DeviceApi deviceApi, List<DeviceInfo> deviceList) {
        // For a null or empty list, no request is made and nothing changes.
        if (deviceList == null || deviceList.size() == 0) {
            return;
        }
        //批量获取 设备的网络状态，并修改
        DeviceOnlineStatusBean bean = deviceApi.getOnlineStatus(AppUtils.getAccessToken(), deviceList);
        // A null bean, which comes from an empty code list or a failed request, leaves every
        // device unchanged.
        if (bean != null) {
            if (bean.getCode() == 0 || "0".equals(bean.getCode())) {
                List<DeviceOnlineStatusInfo> onlineStatusInfos = bean.getData();
                if (onlineStatusInfos != null && onlineStatusInfos.size() > 0) {
                    // Indexes the devices by deviceCode so each status entry can find its device
                    // by uid; if codes repeat, the later device in the list wins and only that one
                    // is updated.
                    Map<String, DeviceInfo> deviceInfoMap = new HashMap<>();
                    for (DeviceInfo item : deviceList) {
                        deviceInfoMap.put(item.deviceCode, item);
                    }
                    for (DeviceOnlineStatusInfo online : onlineStatusInfos) {
                        if (online == null){
                            continue;
                        }
                        // The firmware flag and SDK version are copied as sent, and an empty or
                        // null flag is then replaced by "0".
                        deviceInfoMap.get(online.getUid()).isNewFwver=online.getIsNewFwver();
                        deviceInfoMap.get(online.getUid()).sdkVersion=online.getSdkVersion();
                        if (TextUtils.isEmpty(deviceInfoMap.get(online.getUid()).isNewFwver)){
                            deviceInfoMap.get(online.getUid()).isNewFwver = "0";
                        }
                        // Status "1" maps to 1 and "0" maps to 0; anything else, including null,
                        // maps to -2, so "3" gives -2.
                        if ("1".equals(online.getStatus())) {
                            deviceInfoMap.get(online.getUid()).deviceStatus=1;
                        } else if ("0".equals(online.getStatus())) {
                            deviceInfoMap.get(online.getUid()).deviceStatus=0;
                        } else {
                            deviceInfoMap.get(online.getUid()).deviceStatus=-2;
                        }
                    }
                }
            }
        }
    }


    /**
     * uid is the device code used as the PTZ target DID.
     */
    public void sendPtzControl(String uid, String ptzControl){
        String token = AppUtils.getAccessToken();
        // The reply is discarded through IgnoreResultCallback, so callers learn nothing about
        // success or failure.
        deviceApi.sendPtzControl(token, uid, ptzControl, new IgnoreResultCallback(this));
    }

    public void queryPtzAbility(DeviceInfo device, PtzListener listener){
        String token = AppUtils.getAccessToken();
        // The callback keeps device, so a reply showing PTZ ability can mark it in place before
        // the listener is told.
        deviceApi.getPtzAbility(token, device.deviceCode, new PtzAbilityCallback(this, device, listener));
    }

    public void sendDeviceAction(String deviceCode, String action){
        String token = AppUtils.getAccessToken();

        Log.d("<<<<<<", "saidaControlAction " + deviceCode + " , " + action);
        // The outcome is only logged, through ControlLogCallback.
        deviceApi.deviceControl(token, deviceCode, action,  new ControlLogCallback(this));
    }



}
