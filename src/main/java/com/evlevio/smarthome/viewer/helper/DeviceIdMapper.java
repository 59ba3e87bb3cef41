/*
 * Keeps one process-wide cache of the devices in every group that NativeDevice reports, and
 * answers lookups between a device's license string (ctei) and its device id in both directions,
 * as well as from a ctei to its group id. refreshDeviceList rebuilds the whole cache, and the
 * lookups call it first whenever the cache is empty. Because the constructor registers the
 * instance with NativeInternal, the cache is also rebuilt on every group status change.
 * addDeviceByCtei either answers from the cache or starts an add request, and AddDeviceCallback
 * later refreshes the cache and reports back. The auth callback receives add results and the
 * server status error code 34001.
 */
package com.evlevio.smarthome.viewer.helper;

import android.text.TextUtils;

import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GrpMemDeviceBean;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;
import com.evlevio.smarthome.viewer.business.impl.RequestImpl;
import com.evlevio.smarthome.viewer.callback.IGroupStatusListener;
import com.evlevio.smarthome.viewer.callback.IP2PAuthCallback;
import com.evlevio.smarthome.viewer.callback.IServerStatusListener;
import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;
import com.evlevio.smarthome.viewer.session.SessionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceIdMapper implements IGroupStatusListener, IServerStatusListener {
    /**
     * Receives the resolved device id from addDeviceByCtei, either at once on the caller's thread
     * or later from AddDeviceCallback.
     */
    public interface DeviceIdListener {
        void onDeviceId(String deviceId);
    }

    /**
     * The holder class is initialised only on the first getInstance call, so the mapper and its
     * listener registrations are created lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final DeviceIdMapper INSTANCE = new DeviceIdMapper();
    }


    /**
     * Any group change may add or remove devices, so the whole cache is rebuilt.
     */
    @Override
    public void onGroupStatusChange() {
        ZJLog.e(TAG, "onGroupStatusChange------------------");
        refreshDeviceList();
    }

    @Override
    public void onServerStatusChange(ServerStatusEnum serverStatusEnum, int err) {
        // Only error 34001 is passed on. Every other status change and code is ignored here.
        if (err == 34001) {
            if (authCallback != null)
                authCallback.onAuthResult(err);
        }
    }

    /**
     * Package-visible so that AddDeviceCallback can report through it. It stays null until
     * setAuthCallback is called, and every caller checks for null before using it.
     */
    IP2PAuthCallback authCallback;
    final String TAG = DeviceIdMapper.class.getSimpleName();
    /**
     * One SessionInfo per group member device, with its fields reused: sessionId is the device id,
     * userId the group id, description the owner id, token the license, and enabled is true when
     * the current user owns the group.
     */
    private List<SessionInfo> devices;
    /**
     * Maps license to device id. If a license appears twice, the device seen last during the
     * rebuild wins, and the same holds for the reverse map below.
     */
    private Map<String, String> cteiToDeviceIdMap;
    private Map<String, String> deviceIdToCteiMap;

    /**
     * The cache starts empty, so the first lookup triggers a rebuild.
     */
    private DeviceIdMapper() {
        devices = new ArrayList<SessionInfo>();
        cteiToDeviceIdMap = new HashMap<>();
        deviceIdToCteiMap = new HashMap<>();
        NativeInternal.getInstance().addGroupStatusListener(this);
        NativeInternal.getInstance().addServerStatusListener(this);
    }

    public static synchronized DeviceIdMapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Scans devices for the entry whose token equals ctei and returns its userId, which
     * refreshDeviceList set to the group id. It returns "" when no devices can be loaded or none
     * matches.
     */
    public String getGroupIdFromCtei(String ctei) {
        if (devices == null || devices.size() == 0) {
            refreshDeviceList();
            if (devices == null || devices.size() == 0) {
                ZJLog.e(TAG, (new StringBuilder()).append("getGidFromCTEI deviceList is null ").append(ctei).toString());
                return "";
            }
        }
        for (SessionInfo sessionInfo : devices) {
            if (sessionInfo.getToken().equals(ctei)) {
                return sessionInfo.getUserId();
            }
        }
        return "";
    }

    /**
     * A null or empty ctei yields "". A known ctei yields its device id. An unknown ctei starts an
     * add request and is returned unchanged, so a caller that gets back its own argument has not
     * been given a device id.
     */
    public String cteiToDeviceId(String ctei) {
        if (!TextUtils.isEmpty(ctei)) {
            if (devices == null || devices.size() == 0) {
                refreshDeviceList();
                if (devices == null || devices.size() == 0) {
                    ZJLog.e(TAG, (new StringBuilder()).append("CTEIToDid deviceList is null ").append(ctei).toString());
                    return ctei;
                }
            }
            // Once this refresh runs, the lookup is not retried and ctei is returned either way.
            if (cteiToDeviceIdMap == null || cteiToDeviceIdMap.size() == 0) {
                refreshDeviceList();
                if (devices == null || devices.size() == 0) {
                    ZJLog.e(TAG, (new StringBuilder()).append("CTEIToDid didMap is null ").append(ctei).toString());
                    return ctei;
                }
            } else {
                ZJLog.e(TAG, (new StringBuilder()).append("didMap size:").append(cteiToDeviceIdMap.size()).toString());
                java.util.Map.Entry entry;
                String entryCtei;
                String entryDeviceId;
                // The loop only logs each map entry. The update clause writes the log line after
                // each body has read the entry.
                for (Iterator iterator = cteiToDeviceIdMap.entrySet().iterator(); iterator.hasNext(); ZJLog.e(TAG, (new StringBuilder()).append("1111 ctei:").append(entryCtei).append(",deviceId:").append(entryDeviceId).toString())) {
                    entry = (java.util.Map.Entry) iterator.next();
                    entryCtei = (String) entry.getKey();
                    entryDeviceId = (String) entry.getValue();
                }

                String didMapped = cteiToDeviceIdMap.get(ctei);
                if (TextUtils.isEmpty(didMapped)) {
                    ZJLog.e(TAG, (new StringBuilder()).append("CTEIToDid deviceId is null CTEI:").append(ctei).toString());

                    // The request id is discarded and no callback is registered, so this add only
                    // has an effect after a later refresh. The method still returns ctei.
                    NativeUser.getInstance().addDeviceByCTEI(ctei);
                } else {
                    ZJLog.e(TAG, (new StringBuilder()).append("CTEIToDid: CTEI:").append(ctei).append(",deviceId:").append(didMapped).toString());
                    return didMapped;
                }
            }
        } else {
            ctei = "";
        }
        return ctei;
    }

    /**
     * Returns the ctei mapped to deviceId, or deviceId itself when the cache cannot be loaded or
     * has no mapping. For example, if d1 maps to L1, then d1 gives L1 and an unknown d2 gives d2.
     */
    public String deviceIdToCtei(String deviceId) {

        if (devices == null || devices.size() == 0) {
            refreshDeviceList();
            if (devices == null || devices.size() == 0) {
                ZJLog.e(TAG, (new StringBuilder()).append("DidToCTEI deviceList is null ").append(deviceId).toString());
                return deviceId;
            }
        }
        // As in cteiToDeviceId, a refresh here returns deviceId without retrying the lookup.
        if (deviceIdToCteiMap == null || deviceIdToCteiMap.size() == 0) {
            refreshDeviceList();
            if (devices == null || devices.size() == 0) {
                ZJLog.e(TAG, (new StringBuilder()).append("DidToCTEI didMap is null ").append(deviceId).toString());
            }
            return deviceId;
        }
        String cteiMapped = deviceIdToCteiMap.get(deviceId);
        if (TextUtils.isEmpty(cteiMapped)) {
            ZJLog.e(TAG, (new StringBuilder()).append("DidToCTEI CTEI is null ").append(deviceId).toString());
        } else {
            ZJLog.e(TAG, (new StringBuilder()).append("DidToCTEI: deviceId:").append(deviceId).append(",CTEI:").append(cteiMapped).toString());
            return cteiMapped;
        }

        return deviceId;
    }


    /**
     * A mapping that differs from ctei means the device is already known, and the listener is
     * called at once. Otherwise an add request is started, and its callback is registered under the
     * returned request id so the listener is called when the request completes.
     */
    public void addDeviceByCtei(String ctei, DeviceIdListener listener) {
        if (devices == null || devices.size() == 0) {
            refreshDeviceList();
        }
        // An empty or null ctei skips the map, so deviceMapped is empty and the add branch runs. A
        // non-empty mapping implies that ctei is non-empty, so ctei.equals below cannot be called
        // on null.
        String deviceMapped = TextUtils.isEmpty(ctei) ? ctei : cteiToDeviceIdMap.get(ctei);
        if (!TextUtils.isEmpty(deviceMapped) && !ctei.equals(deviceMapped)) {
            listener.onDeviceId(deviceMapped);
        } else {
            ZJLog.i(TAG, (new StringBuilder()).append("start addDeviceByCTEI: ").append(ctei).toString());
            int requestId = NativeUser.getInstance().addDeviceByCTEI(ctei);
            // Registering under the request id lets NativeInternal route the request's completion
            // to AddDeviceCallback.
            RequestImpl requestImpl = new RequestImpl(requestId, new AddDeviceCallback(this, listener, ctei));
            NativeInternal.getInstance().putCallback(requestId, requestImpl);
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops all auth reports.
     */
    public void setAuthCallback(IP2PAuthCallback IP2PAuthCallback) {
        this.authCallback = IP2PAuthCallback;
    }

    /**
     * Clears devices and both maps before reading the group list again. When that list is null or
     * empty, the cache is left empty and every lookup falls back to its default return.
     */
    public void refreshDeviceList() {
        if (devices != null) {
            devices.clear();
        }
        if (cteiToDeviceIdMap != null) {
            cteiToDeviceIdMap.clear();
        }
        if (deviceIdToCteiMap != null) {
            deviceIdToCteiMap.clear();
        }
        List<GroupBean> groupList = NativeDevice.getInstance().getGroupList();
        if ((groupList != null) && (groupList.size() != 0)) {
            int groupLen = groupList.size();
            ZJLog.e(TAG, (new StringBuilder()).append("getDeviceList group size: ").append(groupLen).toString());
            for (int j = 0; j != groupLen; j++) {
                GroupBean group = groupList.get(j);
                String ownerId = group.getOwnerId();
                List<GrpMemDeviceBean> groupDeviceList = group.getDeviceList();
                if ((groupDeviceList != null) && (groupDeviceList.size() != 0)) {
                    int itemCount = groupDeviceList.size();
                    for (int i = 0; i != itemCount; i++) {
                        GrpMemDeviceBean item = groupDeviceList.get(i);
                        String deviceId = item.getDeviceId();
                        String license = item.getLicense();
                        SessionInfo sessionInfo = new SessionInfo();
                        // Both maps are written for every device, so each direction of lookup sees
                        // the same pairs.
                        cteiToDeviceIdMap.put(license, deviceId);
                        deviceIdToCteiMap.put(deviceId, license);
                        sessionInfo.setSessionId(deviceId);
                        // getGroupIdFromCtei reads the group id back from this userId field.
                        sessionInfo.setUserId(group.getGroupId());
                        sessionInfo.setDescription(ownerId);
                        sessionInfo.setToken(license);
                        // the current user owns this device
                        if (NativeUser.getInstance().getUsrId().equals(ownerId)) {
                            sessionInfo.setEnabled(true);
                        } else {
                            sessionInfo.setEnabled(false);
                        }
                        // Entries are appended in group order, then in member order within each
                        // group.
                        devices.add(sessionInfo);
                    }
                } else {
                    ZJLog.e(TAG, (new StringBuilder()).append("getDeviceList groupDeviceList is null ").append(group.getGroupId()).toString());
                }

            }

        } else {
            ZJLog.e(TAG, "getDeviceList: groupList is null");
        }
    }
}
