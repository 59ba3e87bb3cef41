/*
 * Bridges a native library, started and stopped through init and destroy, to app callbacks and
 * listeners. Each private on-method wraps its arguments in a task object and posts it to a
 * main-looper Handler, so the posting thread returns at once and every listener or callback runs
 * on the Android main thread. One-shot requests live in the callbacks map keyed by task id: tasks
 * fetch them with getCallback and drop them with removeCallback. A Timer started by the first
 * putCallback ages these requests once per second through CallbackTimeoutChecker. Broadcast events
 * go to copy-on-write listener lists kept free of duplicates by the add and remove methods.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.os.Handler;
import android.os.Looper;

import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;
import com.evlevio.smarthome.viewer.bean.config.EventBean;
import com.evlevio.smarthome.viewer.bean.config.ImageBean;
import com.evlevio.smarthome.viewer.bean.config.NetworkBean;
import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.bean.config.RecordDescBean;
import com.evlevio.smarthome.viewer.bean.config.WiFiBean;
import com.evlevio.smarthome.viewer.callback.IAddDeviceListener;
import com.evlevio.smarthome.viewer.callback.ICollectLogListener;
import com.evlevio.smarthome.viewer.callback.IDeviceCanUseListener;
import com.evlevio.smarthome.viewer.callback.IDeviceCfgUpdateListener;
import com.evlevio.smarthome.viewer.callback.IDeviceP2PStatusListener;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.callback.IEventNoticeListener;
import com.evlevio.smarthome.viewer.callback.IGroupStatusListener;
import com.evlevio.smarthome.viewer.callback.ILanSearchListener;
import com.evlevio.smarthome.viewer.callback.IOwnerCfgUpdateListener;
import com.evlevio.smarthome.viewer.callback.IQRSetWiFiListener;
import com.evlevio.smarthome.viewer.callback.IReGetMultiParamListener;
import com.evlevio.smarthome.viewer.callback.IRecvCustomCmdListener;
import com.evlevio.smarthome.viewer.callback.IServerStatusListener;
import com.evlevio.smarthome.viewer.callback.IUpgradeStatusListener;
import com.evlevio.smarthome.viewer.callback.IUserCfgUpdateListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Final with a private constructor, so the only instance is the one getInstance returns.
 */
public final class NativeInternal {

	/**
	 * Guarded by startTimer's lock; once true it stays true, so the timer is scheduled at most
	 * once.
	 */
	private boolean started;

	/**
	 * Bound to the main looper, so every posted task runs on the Android main thread whichever
	 * thread posts it.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 设备状态Map */
	Map deviceStatusMap = new HashMap();

	/** 回调任务map */
	Map<Integer, RequestImpl> callbacks = new ConcurrentHashMap<Integer, RequestImpl>();

	/** 通道状态监听器列表 */
	List<IGroupStatusListener> groupStatusListeners = new CopyOnWriteArrayList<IGroupStatusListener>();
	/** 设备状态监听器列表 */
	List<IDeviceStatusListener> deviceStatusListeners = new CopyOnWriteArrayList<IDeviceStatusListener>();
	/** 服务状态监听器列表 */
	List<IServerStatusListener> serverStatusListeners = new CopyOnWriteArrayList<IServerStatusListener>();
	/** 设备配置更新监听器列表 */
	List<IDeviceCfgUpdateListener> deviceCfgUpdateListeners = new CopyOnWriteArrayList<IDeviceCfgUpdateListener>();
	/** 主人配置更新监听器列表 */
	List<IOwnerCfgUpdateListener> ownerCfgUpdateListeners = new CopyOnWriteArrayList<IOwnerCfgUpdateListener>();
	/** 用户配置更新监听器列表 */
	List<IUserCfgUpdateListener> userCfgUpdateListeners = new CopyOnWriteArrayList<IUserCfgUpdateListener>();

	/** 添加设备监听器列表 */
	List<IAddDeviceListener> addDeviceListeners = new CopyOnWriteArrayList<IAddDeviceListener>();

	/** 自定义消息监听器列表 */
	List<IRecvCustomCmdListener> recvCustomCmdListeners = new CopyOnWriteArrayList<IRecvCustomCmdListener>();
	/** 事件消息监听器列表 */
	List<IEventNoticeListener> eventNoticeListeners = new CopyOnWriteArrayList<IEventNoticeListener>();
	/** 局域网搜索监听器列表 */
	List<ILanSearchListener> lanSearchListeners = new CopyOnWriteArrayList<ILanSearchListener>();

	/** 二维码设置wifi监听器列表 */
	List<IQRSetWiFiListener> qrSetWiFiListeners = new CopyOnWriteArrayList<IQRSetWiFiListener>();

	/** 升级状态监听器列表 */
	List<IUpgradeStatusListener> upgradeStatusListeners = new CopyOnWriteArrayList<IUpgradeStatusListener>();

	/**
	 * Listeners for P2P online state, notified by P2PStatusTask with mapped device ids only.
	 */
	List<IDeviceP2PStatusListener> deviceP2PStatusListeners = new CopyOnWriteArrayList<IDeviceP2PStatusListener>();

	/**
	 * Listeners told by DeviceStateChangeTask whether a device is usable.
	 */
	List<IDeviceCanUseListener> deviceCanUseListeners = new CopyOnWriteArrayList<IDeviceCanUseListener>();

	/**
	 * Listeners that receive the params string through ReGetMultiParamTask.
	 */
	List<IReGetMultiParamListener> reGetMultiParamListeners = new CopyOnWriteArrayList<IReGetMultiParamListener>();

	/**
	 * Listeners that receive each log line through CollectLogTask.
	 */
	List<ICollectLogListener> collectLogListeners = new CopyOnWriteArrayList<ICollectLogListener>();

	/**
	 * Background timer thread that runs CallbackTimeoutChecker; startTimer schedules it lazily.
	 */
	private Timer timer = new Timer();

	/**
	 * Private so that InstanceHolder holds the only instance.
	 */
	private NativeInternal() {
	}

	/**
	 * The callback is looked up later, on the main thread, by RecordMp4ResultTask using this task
	 * id.
	 */
	private void onRecordResult(int taskId, String filePath) {
		mainHandler.post(new RecordMp4ResultTask(this, taskId, filePath));
	}

	private void onRecvCustomData(String deviceId, byte[] data) {
		mainHandler.post(new RecvCustomDataTask(this, deviceId, data));
	}

	private void onNewEventNotify(String deviceId, int eventType, String time) {
		mainHandler.post(new NewEventNoticeTask(this, deviceId, eventType, time));
	}

	/**
	 * retryMillsec is forwarded unchanged; only status is converted, inside the task.
	 */
	private void onServerStatusChange(int status, int retryMillsec) {
		mainHandler.post(new ServerStatusChangeTask(this, status, retryMillsec));
	}

	private void onGroupStateChange() {
		mainHandler.post(new GroupStateChangeTask(this));
	}

	/**
	 * Arguments arrive as taskId, needUpdate, errcode and are reordered into the task's taskId,
	 * errcode, needUpdate constructor.
	 */
	private void onCheckVersion(int taskId, int needUpdate, int errcode) {
		mainHandler.post(new CheckVersionCallbackTask(this, taskId, errcode, needUpdate));
	}

	private void onOwnerCfgUpdate(int itemType) {
		mainHandler.post(new OwnerConfigUpdateTask(this, itemType));
	}

	private void onUserCfgUpdate(String userId, int itemType) {
		mainHandler.post(new UserConfigUpdateTask(this, userId, itemType));
	}

	/**
	 * Served by one task for both local and cloud image callbacks; that task picks the variant at
	 * run time.
	 */
	private void onDownloadImage(int taskId, String filePath, int errcode) {
		mainHandler.post(new LocalOrCloudImageCallbackTask(this, taskId, errcode, filePath));
	}

	/**
	 * Progress tasks leave the request registered, so this may be posted many times for one task
	 * id.
	 */
	private void onDownloadProgress(int taskId, int percent, int size) {
		mainHandler.post(new DownloadProgressTask(this, taskId, percent, size));
	}

	/**
	 * errcode moves ahead of the group id and name to match the task's constructor.
	 */
	private void onCreateGroup(int taskId, String groupId, String groupName, int errcode) {
		mainHandler.post(new CreateGroupCallbackTask(this, taskId, errcode, groupId, groupName));
	}

	private void onGetEventCalendar(int taskId, List<String> days, int errcode) {
		mainHandler.post(new EventCalendarCallbackTask(this, taskId, errcode, days));
	}

	private void onImageCalendar(int taskId, List<String> days, int errcode) {
		mainHandler.post(new ImageCalendarCallbackTask(this, taskId, errcode, days));
	}

	private void onRecordCalendar(int taskId, List<String> days, int errcode) {
		mainHandler.post(new RecordCalendarCallbackTask(this, taskId, errcode, days));
	}

	/**
	 * Unlike its neighbours, EventListCallbackTask takes the list before errcode, so the order
	 * here is passed through unchanged.
	 */
	private void onGetEventList(int taskId, List<EventBean> events, int errcode) {
		mainHandler.post(new EventListCallbackTask(this, taskId, events, errcode));
	}

	private void onImageList(int taskId, List<ImageBean> images, int errcode) {
		mainHandler.post(new ImageListCallbackTask(this, taskId, errcode, images));
	}

	private void onRecordList(int taskId, List<RecordBean> records, int errcode) {
		mainHandler.post(new RecordListCallbackTask(this, taskId, errcode, records));
	}

	private void onRecordDesc(int taskId, List<RecordDescBean> recordDescs, int errcode) {
		mainHandler.post(new RecordDescCallbackTask(this, taskId, errcode, recordDescs));
	}

	/**
	 * vodType and errcode swap places to fit the task's taskId, errcode, vodType order.
	 */
	private void onMediaStreamState(int taskId, int vodType, int errcode) {
		mainHandler.post(new MediaStreamStateTask(this, taskId, errcode, vodType));
	}

	private void onGetLiveImage(int taskId, byte[] image, int errcode) {
		mainHandler.post(new LiveImageCallbackTask(this, taskId, errcode,image));
	}

	/**
	 * errcode is moved ahead of total, used and status, the order the task's constructor expects.
	 */
	private void onGetTFCardInfo(int taskId, int total, int used, int status, int errcode) {
		mainHandler.post(new TfCardInfoCallbackTask(this, taskId, errcode, total, used, status));
	}

	/**
	 * The shared path for requests whose callback is an IResultCallback with no payload.
	 */
	private void onCommonResult(int taskId, int errcode) {
		mainHandler.post(new ResultCallbackTask(this, taskId, errcode));
	}

	private void onGetTimeZone(int taskId, String timeZone, int daylightTime, int timeDifference, int errcode) {
		mainHandler.post(new TimeZoneCallbackTask(this, taskId, errcode, timeZone, daylightTime, timeDifference));
	}

	private void onGetUserId(int taskId, String userId, int errcode) {
		mainHandler.post(new UserIdCallbackTask(this, taskId, errcode, userId));
	}

	private void onGetWiFiList(int taskId, List<WiFiBean> wifis, int errcode) {
		mainHandler.post(new WiFiListCallbackTask(this, taskId, errcode, wifis));
	}

	/**
	 * product and deviceId swap places here to match AddDeviceResultTask's constructor.
	 */
	private void onAddDeviceResult(String product, String deviceId, int addType) {
		mainHandler.post(new AddDeviceResultTask(this, deviceId, product, addType));
	}

	/**
	 * total and remain follow errcode in the task's constructor, so they are moved behind it.
	 */
	private void onGetSmsPackage(int taskId, int total, int remain, int errcode) {
		mainHandler.post(new SmsPackageCallbackTask(this, taskId, errcode, total, remain));
	}

	private void onGetCurNetWorkInfo(int taskId, NetworkBean bean, int errcode) {
		mainHandler.post(new CurNetWorkCallbackTask(this, taskId, errcode, bean));
	}

	private void onGetChargePackage(int taskId, List<ChargePackageBean> packages, int errcode) {
		mainHandler.post(new ChargePackageCallbackTask(this, taskId, errcode, packages));
	}

	/**
	 * state is moved to the front, then deviceId and product, as DeviceStateChangeTask expects.
	 */
	private void onDeviceStateChange(String product, String deviceId, int state) {
		mainHandler.post(new DeviceStateChangeTask(this, state, deviceId, product));
	}

	private void onDeviceConfigUpdate(String deviceId, int itemType) {
		mainHandler.post(new DeviceConfigUpdateTask(this, deviceId, itemType));
	}

	private void onLanSearchResult(String deviceId, String product, String phoneIp, String deviceMac, int mobileOS) {
		mainHandler.post(new LanSearchResultTask(this, deviceId, product, phoneIp, deviceMac, mobileOS));
	}

	private void onClearDiskCache(int taskId, int errcode) {
		mainHandler.post(new CacheClearCallbackTask(this, taskId, errcode));
	}

	private void onGetDiskCacheSize(int taskId, int size) {
		mainHandler.post(new CacheSizeCallbackTask(this, taskId, size));
	}

	/**
	 * Served by DidByCteiCallbackTask, which reports the resolved device id.
	 */
	private void onGetDeviceId(int taskId, String deviceId, int errcode) {
		mainHandler.post(new DidByCteiCallbackTask(this, taskId, errcode, deviceId));
	}

	/**
	 * online is passed as an int; P2PStatusTask treats only 1 as online.
	 */
	private void onP2PStatus(String deviceId, int online) {
		mainHandler.post(new P2PStatusTask(this, deviceId, online));
	}

	private void onQRSetResult(String apuid, int code, String extInfo) {
		mainHandler.post(new QRSetWiFiResultTask(this, apuid, code, extInfo));
	}

	private void onUpgrateStatus(String deviceId, int state, int process) {
		mainHandler.post(new UpgradeStatusTask(this, deviceId, state, process));
	}

	private void onReGetMultiParam(String params) {
		mainHandler.post(new ReGetMultiParamTask(this, params));
	}

	private void onCollectLog(String timestamp, int threadId, String module, int logLevel, String logDetail) {
		mainHandler.post(new CollectLogTask(this, timestamp, threadId, module, logLevel, logDetail));
	}

	/**
	 * 按任务ID取出回调并转换为指定类型；取不到或类型不符时移除该任务
	 */
	final <T> T getCallback(int taskId, Class<T> type) {
		// A ClassCastException from cast is caught here, so a callback of the wrong type yields
		// null instead of an exception on the main thread.
		try {
			RequestImpl request = callbacks.get(taskId);
			if (request != null) {
				// Class.cast passes null through, so a request whose callback is null returns null
				// here without being removed.
				return type.cast(request.getCallback());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no request exists or the cast failed. For example, asking for
		// IResultCallback under id 7 when id 7 holds an IImageLocalCallback removes id 7 and
		// returns null.
		removeCallback(taskId);
		return null;
	}

	public native int init();

	public native int destroy();

	/**
	 * Drops every pending request at once, and none of their callbacks is notified.
	 */
	public void clearCallbacks() {
		callbacks.clear();
	}

	/**
	 * Returns the live map itself, not a copy, so callers see later state updates and share any
	 * change they make.
	 */
	public Map getDeviceStatusMap() {
		return deviceStatusMap;
	}

	/**
	 * synchronized plus the started flag means concurrent first calls schedule the checker only
	 * once, with no initial delay and then every 1000 ms.
	 */
	private synchronized void startTimer() {
		if (!started) {
			started = true;
			timer.schedule(new CallbackTimeoutChecker(this), 0, 1000);
		}
	}

	/**
	 * The instance is created the first time getInstance touches this holder, and JVM class
	 * initialization makes that happen once even across threads.
	 */
	private static class InstanceHolder {
		private static NativeInternal instance = new NativeInternal();
	}

	public static NativeInternal getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * A null callback is ignored. A second put with the same id replaces the earlier request. Each
	 * put calls startTimer, which schedules only on the first call.
	 */
	public void putCallback(int taskId, RequestImpl callback) {
		if (null != callback) {
			callbacks.put(taskId, callback);
			startTimer();
		}
	}

	/**
	 * Removing an absent id does nothing, so a task may be removed more than once without harm.
	 */
	public void removeCallback(int taskId) {
		if (callbacks.containsKey(taskId)) {
			callbacks.remove(taskId);
		}
	}

	/**
	 * Checking contains before add keeps each listener at most once, so registering twice does not
	 * cause double notifications.
	 */
	public void addGroupStatusListener(IGroupStatusListener listener) {
		if (!groupStatusListeners.contains(listener)) {
			groupStatusListeners.add(listener);
		}
	}

	/**
	 * Removing a listener that is not registered is a no-op.
	 */
	public void removeGroupStatusListener(IGroupStatusListener listener) {
		if (groupStatusListeners.contains(listener)) {
			groupStatusListeners.remove(listener);
		}
	}

	public void removeDeviceStatusListener(IDeviceStatusListener listener) {
		if (deviceStatusListeners.contains(listener)) {
			deviceStatusListeners.remove(listener);
		}
	}

	public void addDeviceCanUseListener(IDeviceCanUseListener listener) {
		if (!deviceCanUseListeners.contains(listener)) {
			deviceCanUseListeners.add(listener);
		}
	}

	public void removeDeviceCanUseListener(IDeviceCanUseListener listener) {
		if (deviceCanUseListeners.contains(listener)) {
			deviceCanUseListeners.remove(listener);
		}
	}

	public void addReGetMultiParamListener(IReGetMultiParamListener listener) {
		if (!reGetMultiParamListeners.contains(listener)) {
			reGetMultiParamListeners.add(listener);
		}
	}

	public void removeReGetMultiParamListener(IReGetMultiParamListener listener) {
		if (reGetMultiParamListeners.contains(listener)) {
			reGetMultiParamListeners.remove(listener);
		}
	}

	/**
	 * Same no-duplicate rule as the other add methods; removeDeviceStatusListener undoes it.
	 */
	public void addDeviceStatusListener(IDeviceStatusListener listener) {
		if (!deviceStatusListeners.contains(listener)) {
			deviceStatusListeners.add(listener);
		}
	}

	public void addDeviceP2PStatusListener(IDeviceP2PStatusListener listener) {
		if (!deviceP2PStatusListeners.contains(listener)) {
			deviceP2PStatusListeners.add(listener);
		}
	}

	public void addServerStatusListener(IServerStatusListener listener) {
		if (!serverStatusListeners.contains(listener)) {
			serverStatusListeners.add(listener);
		}
	}

	public void removeServerStatusListener(IServerStatusListener listener) {
		if (serverStatusListeners.contains(listener)) {
			serverStatusListeners.remove(listener);
		}
	}

	public void removeDeviceP2PStatusListener(IDeviceP2PStatusListener listener) {
		if (deviceP2PStatusListeners.contains(listener)) {
			deviceP2PStatusListeners.remove(listener);
		}
	}

	/**
	 * A listener registered here receives every later log line until removed.
	 */
	public void addCollectLogListener(ICollectLogListener listener) {
		if (!collectLogListeners.contains(listener)) {
			collectLogListeners.add(listener);
		}
	}

	public void removeCollectLogListener(ICollectLogListener listener) {
		if (collectLogListeners.contains(listener)) {
			collectLogListeners.remove(listener);
		}
	}
}
