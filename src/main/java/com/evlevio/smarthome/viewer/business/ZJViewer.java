/*
 * Process-wide SDK entry point that loads the native libraries, starts the native client and its
 * helper singletons, and owns the user and media facades handed out to callers. init runs first:
 * it stores the application context, registers a connectivity receiver, reports the network type,
 * sets auth, OS type, app version and signal address, then starts the client and refreshes the
 * device list. Network changes re-enter through updateNetworkStatus from that receiver. destroy
 * tears the same parts down and then kills the process. Listener add and remove methods forward to
 * the NativeInternal singleton.
 */
package com.evlevio.smarthome.viewer.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.bean.config.TimeBean;
import com.evlevio.smarthome.viewer.business.impl.DirectViewerUser;
import com.evlevio.smarthome.viewer.business.impl.NativeClient;
import com.evlevio.smarthome.viewer.business.impl.NativeCommand;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.business.impl.PushAudioStream;
import com.evlevio.smarthome.viewer.business.impl.ViewerMediaImpl;
import com.evlevio.smarthome.viewer.callback.ICollectLogListener;
import com.evlevio.smarthome.viewer.callback.IDeviceCanUseListener;
import com.evlevio.smarthome.viewer.callback.IDeviceP2PStatusListener;
import com.evlevio.smarthome.viewer.callback.IServerStatusListener;
import com.evlevio.smarthome.viewer.constant.NetWorkTypeEnum;
import com.evlevio.smarthome.viewer.constant.OSTypeEnum;
import com.evlevio.smarthome.viewer.constant.ServerEnvEnum;
import com.evlevio.smarthome.viewer.internal.util.NetUtil;
import com.evlevio.smarthome.viewer.internal.util.ZJUtil;

public final class ZJViewer {

	/**
	 * Package-private so ConnectionChangeReceiver2 logs under the same tag.
	 */
	static final String TAG = "ZJViewer";

	// broadcast receiver
	private BroadcastReceiver connectionReceiver = new ConnectionChangeReceiver2(
			this);
	/**
	 * Application context stored by init; null until init runs, and updateNetworkStatus reads it.
	 */
	private Context context;
	/**
	 * True from the start of init until native init fails or destroy runs; makes repeated init
	 * calls return early.
	 */
	private boolean initialized;
	// native client
	private NativeClient nativeClient;
	// viewer media
	private ZJViewerMedia viewerMedia;
	// viewer user
	private ZJViewerUser viewerUser;

	/**
	 * Keeps registration paired: the receiver is registered at most once and unregistered only if
	 * it was registered.
	 */
	private boolean receiverRegistered;

	/**
	 * Runs once, from InstanceHolder; builds the user and media facades but starts nothing native
	 * until init.
	 */
	private ZJViewer() {
		nativeClient = NativeClient.getInstance();
		viewerUser = new DirectViewerUser();// ZJViewerUser
		viewerMedia = new ViewerMediaImpl();// ZJViewerMedia
	}

	/**
	 * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
	 * initialisation makes that single construction thread-safe.
	 */
	private static class InstanceHolder {
		private static final ZJViewer instance = new ZJViewer();
	}

	/**
	 * Called by init before nativeClient.init; a caught Exception is only printed and init goes
	 * on.
	 */
	private void loadNativeLibraries() {
		try {
			System.loadLibrary("kjijkffmpeg");

			System.loadLibrary("business");
			System.loadLibrary("thirdparty");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取公司ID
	 * 
	 * @return
	 */
	public String getCompanyId() {
		// Returns the same literal that init passes as the first argument to setAuthInfo.
		return "1000000000000001";
	}

	/**
	 * 获取应用ID
	 * 
	 * @return
	 */
	public String getAppId() {
		// Returns the same literal that init passes as the second argument to setAuthInfo.
		return "2000000000000002";
	}

	/**
	 * 添加采集日志的监听器
	 * 
	 * @param listener
	 */
	public void addCollectLogListener(ICollectLogListener listener) {
		NativeInternal.getInstance().addCollectLogListener(listener);
	}

	/**
	 * 添加一个可用设备监听器
	 * 
	 * @param mListener
	 */
	public void addDeviceCanUseListener(IDeviceCanUseListener mListener) {
		NativeInternal.getInstance().addDeviceCanUseListener(mListener);
	}

	/**
	 * 添加设备P2P连接的状态监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void addDeviceP2PStatusListener(IDeviceP2PStatusListener listener) {
		NativeInternal.getInstance().addDeviceP2PStatusListener(listener);
	}

	/**
	 * 添加服务器状态监听器
	 * 
	 * @param listener
	 */
	public void addServerStatusListener(IServerStatusListener listener) {
		NativeInternal.getInstance().addServerStatusListener(listener);
	}

	/**
	 * time - >stamp
	 */
	public long dateToStamp(String date) {
		return nativeClient.dateToStamp(date);
	}

	/**
	 * release the sdk and kill the process
	 */
	public void destroy() {
		initialized = false;
		// An unregister failure is only logged, so teardown continues to the native parts.
		if (receiverRegistered) {
			try {
				context.unregisterReceiver(connectionReceiver);
			} catch (Exception e) {
				ZJLog.e(TAG, "destroy(), unregisterReceiver fail");
			}
			receiverRegistered = false;
		}
		nativeClient.destroy();
		viewerMedia.release();
		NativeInternal.getInstance().clearCallbacks();
		NativeInternal.getInstance().destroy();
		viewerUser.releaseUser();
		NativeDevice.getInstance().destroy();
		NativeCommand.getInstance().destroy();

		// Kills the current process and then exits the VM, so nothing after destroy in the caller
		// runs.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		System.exit(0);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * get ZJViewerMedia
	 * 
	 * @return ZJViewerMedia
	 */
	public ZJViewerMedia getZJViewerMedia() {
		return viewerMedia;
	}

	/**
	 * get ZJViewerUser
	 * 
	 * @return ZJViewerUser
	 */
	public ZJViewerUser getZJViewerUser() {
		return viewerUser;
	}

	/**
	 * 获取ZJViewer的单例
	 * 
	 */
	public static synchronized ZJViewer getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * init the sdk , default serverEnv is PRODUCTION env
	 * 
	 * @param context
	 * @param configPath
	 *            配置路径
	 * @param cachePath
	 *            缓存路径
	 * @return
	 */
	public boolean init(Context context, String configPath, String cachePath) {
		// Defaults to ServerEnvEnum.PRODUCTION, which selects the non-TEST signal address.
		return init(context, configPath, cachePath, ServerEnvEnum.PRODUCTION);
	}

	/**
	 * init the sdk
	 * 
	 * @param context
	 * @param configPath
	 *            配置路径
	 * @param cachePath
	 *            缓存路径
	 * @param env
	 *            服务器环境参阅 {@link ServerEnvEnum}
	 * @return
	 */
	public boolean init(final Context context, String configPath, String cachePath,
			ServerEnvEnum env) {

		// Null arguments throw before any state changes, even when already initialized.
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		if (configPath == null) {
			throw new IllegalArgumentException("configPath must not be null!");
		}
		if (cachePath == null) {
			throw new IllegalArgumentException("cachePath must not be null!");
		}

		// After a successful init, later calls do nothing and return true.
		if (initialized) {
			return true;
		}
		// Set before the native work; the failure branch resets it so a later call retries the
		// whole setup.
		initialized = true;
		boolean initSuccess = false;
		loadNativeLibraries();
		// The application context, not the caller's, is kept and used for receiver registration
		// and network checks.
		this.context = context.getApplicationContext();
		// Zero means success; any other value leaves initialized false, registers no receiver and
		// makes init return false.
		int ret = nativeClient.init(configPath, cachePath);
		if (ret != 0) {
			initSuccess = false;
			initialized = false;
		} else {
			// Guard keeps the receiver from being registered twice.
			if (!receiverRegistered) {
				IntentFilter intentFilter = new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION);
				this.context.registerReceiver(connectionReceiver,
						intentFilter);
				receiverRegistered = true;
			}
			// Runs after this.context is set, since it reads it, and reports the current network
			// type before the client starts.
			updateNetworkStatus();
			// Same literals returned by getCompanyId and getAppId.
			nativeClient.setAuthInfo("1000000000000001", "2000000000000002");
			nativeClient.setOSType(OSTypeEnum.ANDROID.intValue());
			nativeClient.setAppVersion(ZJUtil.getVersionName(this.context));
			// Helper singletons and facades are initialised after auth, OS type and app version
			// are set and before nativeClient.start.
			NativeInternal.getInstance().init();
			NativeDevice.getInstance().init();
			NativeCommand.getInstance().init();
			viewerUser.initUser();
			viewerMedia.prepare();

			ZJLog.i(TAG, "serverEnv:" + env
					+ ",address:"
					+ ((env == ServerEnvEnum.TEST) ? "203.0.113.10:42003"
							: "p2p.signal.example"));
			// TEST chooses one signal address; every other env value, including the PRODUCTION
			// default, chooses the other, and it is set before start below.
			if (env == ServerEnvEnum.TEST) {
				NativeClient.getInstance().setSignAddress("203.0.113.10:42003");
			} else {
				NativeClient.getInstance().setSignAddress("p2p.signal.example");
			}

			nativeClient.start();

			// Device list refresh happens only after the client has started.
			DeviceIdMapper.getInstance().refreshDeviceList();
			ZJLog.i(
					TAG,
					"device:" + Build.BRAND + "," + Build.MODEL
							+ ",Android SDK:" + Build.VERSION.RELEASE
							+ ",abi:" + Build.CPU_ABI.toLowerCase()
							+ ",SDKVersion:1.0.0.231");
			ZJLog.i(TAG, "sdk init success ret:" + ret);
			initSuccess = true;
		}
		return initSuccess;
	}

	public void parseTime(String stamp, TimeBean time) {
		nativeClient.parseTime(stamp, time);
	}

	/**
	 * 创建推动语音流
	 * 
	 * @param context
	 * @param deviceSN
	 * @return
	 */
	public IZJPushAudioStream newPushAudioStreamInstance(Context context,
			String deviceSN) {
		// Each call returns a new PushAudioStream rather than a shared one.
		return new PushAudioStream(context, deviceSN);
	}

	/**
	 * 移除采集日志监听器
	 * 
	 * @param listener
	 */
	public void removeCollectLogListener(ICollectLogListener listener) {
		NativeInternal.getInstance().removeCollectLogListener(listener);
	}

	/**
	 * 移除可用设备监听器
	 * 
	 * @param mListener
	 */

	public void removeDeviceCanUseListener(IDeviceCanUseListener mListener) {
		NativeInternal.getInstance().removeDeviceCanUseListener(mListener);
	}

	/**
	 * 移除设备P2P连接的状态监听器
	 * 
	 * @param listener
	 */
	public void removeDeviceP2PStatusListener(IDeviceP2PStatusListener listener) {
		NativeInternal.getInstance().removeDeviceP2PStatusListener(listener);
	}

	/**
	 * 移除服务器状态监听器
	 * 
	 * @param listener
	 */
	public void removeServerStatusListener(IServerStatusListener listener) {
		NativeInternal.getInstance().removeServerStatusListener(listener);
	}

	/**
	 * 向LOG输出调试信息
	 * 
	 * @param debugFlag
	 */
	public void setDebugMode(boolean debugFlag) {
		// Turns native debug output and ZJLog on or off together; with false, ZJLog writes
		// nothing.
		nativeClient.setDebugMode(debugFlag);
		ZJLog.enableLog(debugFlag);
	}

	// update the network connection status
	final void updateNetworkStatus() {
		// Called by init and by ConnectionChangeReceiver2; Wi-Fi maps to WIFI, mobile data to
		// NET_4G, and any other value from NetUtil, such as Ethernet, to NONET.
		int netType = NetUtil.getNetType(context);
		ZJLog.i(TAG,
				"setLocalNetStatus, netType:" + netType + ",localIP:"
						+ NetUtil.getLocalIp());
		if (netType == ConnectivityManager.TYPE_WIFI) {
			nativeClient.setNetWorkType(NetWorkTypeEnum.WIFI.intValue());
		} else if (netType == ConnectivityManager.TYPE_MOBILE) {
			nativeClient.setNetWorkType(NetWorkTypeEnum.NET_4G.intValue());
		} else {
			nativeClient.setNetWorkType(NetWorkTypeEnum.NONET.intValue());
		}
	}

	// stamp->time
	public String stampToDate(long stamp) {
		return nativeClient.stampToDate(stamp);
	}

}
