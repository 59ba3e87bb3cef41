/*
 * Implements the viewer user operations by calling native singletons. Most device commands map a
 * CTEI to a device id through DeviceIdMapper, start a native call that returns a session id, and
 * register a RequestImpl under that id with NativeInternal so the later result reaches the
 * caller's callback. Direct AP connection runs on the main looper: startDirect registers a status
 * listener, reads the gateway IP and retries connectDeviceByAP every 2 s until a matching device
 * becomes usable or 30 s pass. The device id found there is stored for activatorDeviceByAP and
 * getWiFiList. setThirdAccount compares the requested account and channel with those saved in the
 * "userInfo" preferences and does a full third-party login only when they differ.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.business.Request2;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.business.ZJViewerUser;
import com.evlevio.smarthome.viewer.callback.ICacheSizeCallback;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.callback.IDirectDeviceCallback;
import com.evlevio.smarthome.viewer.callback.IGetDidByCTEICallback;
import com.evlevio.smarthome.viewer.callback.IGetWiFiListCallback;
import com.evlevio.smarthome.viewer.callback.IP2PAuthCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.helper.WifiStatus;
import com.evlevio.smarthome.viewer.control.DeviceController;
import com.evlevio.smarthome.viewer.constant.AccountTypeEnum;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.PTZCtrlTypeEnum;

public class DirectViewerUser extends ZJViewerUser {
	private static final String TAG = "ZJViewerUser";
	// Handler message: the direct connection attempt timed out
	private static final int MESSAGE_TIME_OUT = 3;
	// Handler message: try to connect to the device AP again
	private static final int MESSAGE_CON = 5;

	/**
	 * Stays empty until DirectDeviceStatusListener matches a device; activatorDeviceByAP and
	 * getWiFiList do nothing native while it is empty.
	 */
	String deviceId = "";
	/**
	 * Holds the gateway IP from WifiStatus.getGateIp, which is passed to connectDeviceByAP,
	 * disconnectDeviceByAP and getDeviceIdBySsid.
	 */
	String apSsid = "";
	IDirectDeviceCallback deviceCallback;
	/**
	 * Bound to the main looper, so the retry and timeout messages and their removal all run on the
	 * main thread.
	 */
	Handler handler = new DirectViewerUser.ConnectHandler(
			Looper.getMainLooper());
	IDeviceStatusListener deviceStatusListener = new DirectDeviceStatusListener();

	@Override
	public void activatorDeviceByAP(String ssid, String password,
			String bindCode) {
		// Without a device id from a successful startDirect, this only logs and gives no feedback
		// to the caller.
		if (TextUtils.isEmpty(deviceId)) {
			ZJLog.e(TAG, "activatorDeviceByAP deviceID:" + deviceId);
		} else {
			ZJLog.i(TAG, "activatorDeviceByAP ssid:" + ssid + ",bindCode:"
					+ bindCode);
			NativeUser.getInstance().addDeviceByDeviceAP(deviceId, "", ssid,
					password, bindCode);
		}
	}

	@Override
	public Request2 cleanLocalCache(int cacheType, IResultCallback callback) {
		// The session id is the key NativeInternal uses to route the asynchronous result to this
		// request and its callback; the methods below repeat this pattern.
		int sessionId = NativeClient.getInstance().cleanLocalCache(cacheType);
		RequestImpl request = new RequestImpl(sessionId, callback);
		NativeInternal.getInstance().putCallback(sessionId, request);
		return request;
	}

	@Override
	public Request2 ctrlPtzToCruise(String ctei, int cruiseID,
			IResultCallback callback) {
		int sessionId = NativeCommand.getInstance().ctrlPtzToCruise(
				DeviceIdMapper.getInstance().cteiToDeviceId(ctei), cruiseID);
		RequestImpl request = new RequestImpl(sessionId, callback);
		NativeInternal.getInstance().putCallback(sessionId, request);
		return request;
	}

	@Override
	public Request2 ctrlPtzToPresetPoint(String ctei, int presetPointID,
			IResultCallback callback) {

		int sessionId = NativeCommand.getInstance().ctrlPtzToPresetPoint(
				DeviceIdMapper.getInstance().cteiToDeviceId(ctei),
				presetPointID);
		RequestImpl request = new RequestImpl(sessionId, callback);
		NativeInternal.getInstance().putCallback(sessionId, request);
		return request;
	}

	@Override
	public Request2 getDeviceIdByCTEI(String deviceCTei, String sharedKey,
			IGetDidByCTEICallback callback) {
		int sessionId = NativeUser.getInstance().getDeviceIdByCTEI(deviceCTei,
				sharedKey);
		RequestImpl request = new RequestImpl(sessionId, callback);
		NativeInternal.getInstance().putCallback(sessionId, request);
		return request;
	}

	@Override
	public Request2 getLocalCacheSize(ICacheSizeCallback callback) {
		int sessionId = NativeClient.getInstance().getLocalCacheSize();
		RequestImpl request = new RequestImpl(sessionId, callback);
		NativeInternal.getInstance().putCallback(sessionId, request);
		return request;
	}

	@Override
	public void getWiFiList(IGetWiFiListCallback callback) {
		if (TextUtils.isEmpty(deviceId)) {
			ZJLog.e(TAG, "getWiFiList deviceID:" + deviceId);
			// Unlike activatorDeviceByAP, a missing device id is reported through the callback
			// with ErrorEnum.ERR.
			callback.onError(ErrorEnum.ERR.intValue());
		} else {
			int sessionId = NativeCommand.getInstance().getWiFiList(deviceId);
			RequestImpl request = new RequestImpl(sessionId, callback);
			NativeInternal.getInstance().putCallback(sessionId, request);
		}
	}

	@Override
	public void logout() {
		Context context = ZJViewer.getInstance().getContext();
		if (context != null) {
			// Clearing the saved account and channel makes the next setThirdAccount take the full
			// login path.
			context.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
					.edit().clear().apply();
		}
		NativeUser.getInstance().logout();
	}

	@Override
	public Request2 removeDevice(String deviceCTei, IResultCallback callback) {

		// Stays null when the CTEI cannot be resolved, so callers can get null after onError has
		// already run synchronously.
		RequestImpl request = null;

		String deviceId = DeviceIdMapper.getInstance().cteiToDeviceId(
				deviceCTei);
		String groupId = DeviceIdMapper.getInstance().getGroupIdFromCtei(
				deviceCTei);

		ZJLog.i(TAG, "removeDevice groupId:" + groupId + ",deviceId:"
				+ deviceId);

		// Both ids are needed by the native call; either being empty fails the request.
		if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(deviceId)) {
			callback.onError(ErrorEnum.ERR.intValue());
		} else {
			int sessionId = NativeUser.getInstance().removeDevice(groupId,
					deviceId);
			request = new RequestImpl(sessionId, callback);
			NativeInternal.getInstance().putCallback(sessionId, request);
		}

		return request;
	}

	@Override
	public Request2 setMaxSessionCount(String deviceCTei, int maxCount,
			IResultCallback callback) {
		int sessionId = NativeCommand.getInstance().setMaxSessionCount(
				DeviceIdMapper.getInstance().cteiToDeviceId(deviceCTei),
				maxCount);
		RequestImpl request = new RequestImpl(sessionId, callback);
		NativeInternal.getInstance().putCallback(sessionId, request);
		return request;
	}

	@Override
	public void setThirdAccount(String account, String token, int thirdType,
			IResultCallback resultCallback, IP2PAuthCallback authCallback) {
		DeviceIdMapper.getInstance().setAuthCallback(authCallback);

		Context context = ZJViewer.getInstance().getContext();
		SharedPreferences preferences = context.getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		String lastAccount = preferences.getString("account", "");
		int lastChannel = preferences.getInt("channel", 0);

		ZJLog.i(TAG, "setThirdAccount userID:" + account + ",lastAccount:"
				+ lastAccount + ",channel:" + thirdType + ",lastChannel:"
				+ lastChannel + ",isLogin:" + isLoggedIn());

		// A thirdType of 1 selects FACTORYMNG and any other value USRMNG, but the saved channel
		// keeps the raw value, so switching from 2 to 3 still forces a relogin.
		int accountType = thirdType == 1 ? AccountTypeEnum.FACTORYMNG
				.intValue() : AccountTypeEnum.USRMNG.intValue();
		// A full login runs when there is no user token, the account differs, or the channel
		// differs; for example, a saved "a1" on channel 1 and a call with "a1" on channel 2 logs
		// in again.
		if (!isLoggedIn() || !account.equals(lastAccount)
				|| thirdType != lastChannel) {
			// AccountSaveCallback writes the new account and channel only on login success, so
			// after logout a failed login leaves nothing saved.
			logout();
			AccountSaveCallback saveCallback = new AccountSaveCallback(account,
					thirdType, resultCallback);
			RetryableRequest retryableRequest = new RetryableRequest();
			ThirdPartyLoginTask thirdPartyLoginTask = new ThirdPartyLoginTask(
					accountType, account, token, retryableRequest, saveCallback,
					resultCallback);
			// requestWithRetry drives the task's getStatus, connect and disconnect methods.
			retryableRequest.requestWithRetry(thirdPartyLoginTask);
		} else {
			// Already logged in with the same account and channel: only refresh the third-party info
			NativeUser.getInstance().setThirdPartyInfo(accountType, account,
					token);
			// Succeeds synchronously without waiting on a native result.
			resultCallback.onSuccess();
		}
	}

	@Override
	public Request2 startCtrlPtz(String deviceCTei, PTZCtrlTypeEnum ctrlType,
			int step, int preset, IResultCallback callback) {

		int sessionId = NativeCommand.getInstance().startCtrlPtz(
				DeviceIdMapper.getInstance().cteiToDeviceId(deviceCTei),
				ctrlType.intValue(), step, preset);
		RequestImpl request = new RequestImpl(sessionId, callback);
		NativeInternal.getInstance().putCallback(sessionId, request);
		return request;
	}

	@Override
	public void startDirect(IDirectDeviceCallback callback) {
		deviceCallback = callback;
		NativeInternal.getInstance().addDeviceStatusListener(
				deviceStatusListener);
		// The current Wi-Fi gateway address is used as the device AP address.
		apSsid = new WifiStatus().refresh(ZJViewer.getInstance().getContext())
				.getGateIp();
		// The first attempt runs at once and each MESSAGE_CON reschedules itself 2000 ms later, so
		// about 15 attempts fit before the 30000 ms timeout.
		handler.sendEmptyMessage(MESSAGE_CON);
		handler.sendEmptyMessageDelayed(MESSAGE_TIME_OUT, 30000L);
	}

	@Override
	public Request2 stopCtrlPtz(String deviceCTei, IResultCallback callback) {
		int sessionId = NativeCommand.getInstance().stopCtrlPtz(
				DeviceIdMapper.getInstance().cteiToDeviceId(deviceCTei));
		RequestImpl request = new RequestImpl(sessionId, callback);
		NativeInternal.getInstance().putCallback(sessionId, request);
		return request;
	}

	@Override
	public void stopDirect() {
		// The retry loop is stopped and the AP disconnected only if startDirect obtained an
		// address.
		handler.removeMessages(MESSAGE_TIME_OUT);
		NativeInternal.getInstance().removeDeviceStatusListener(
				deviceStatusListener);
		if (!TextUtils.isEmpty(apSsid)) {
			handler.removeMessages(MESSAGE_CON);
			NativeUser.getInstance().disconnectDeviceByAP(this.apSsid);
		}
	}

	/**
	 * A non-empty native user token is taken to mean a session exists.
	 */
	private boolean isLoggedIn() {
		return !TextUtils.isEmpty(NativeUser.getInstance().getUsrToken());
	}

	@Override
	protected void initUser() {
		NativeUser.getInstance().init();
	}

	@Override
	protected void releaseUser() {
		NativeUser.getInstance().destroy();
	}

	class ConnectHandler extends Handler {
		ConnectHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message m) {
			int code = m.what;
			switch (code) {
			// Acts only after startDirect set a callback; stopping the retries and the listener
			// before onError keeps a late status event from also reporting success.
			case MESSAGE_TIME_OUT:
				if (deviceCallback != null) {
					handler.removeMessages(MESSAGE_CON);
					NativeInternal.getInstance().removeDeviceStatusListener(
							deviceStatusListener);
					deviceCallback.onError(ErrorEnum.TIME_OUT.intValue());
				}
				break;
			case MESSAGE_CON:
				ZJLog.i(TAG, "--connectDeviceByAP--" + apSsid);
				NativeUser.getInstance().connectDeviceByAP(apSsid);
				// Keeps retrying until the message is removed by success, timeout or stopDirect.
				handler.sendEmptyMessageDelayed(MESSAGE_CON, 2000L);
			}

		}

	}

	/*********** callback *********/

	class DirectDeviceStatusListener implements IDeviceStatusListener {
		@Override
		public void onDeviceStatusChange(String groupId, String deviceId,
				DeviceStatusEnum deviceStatus) {
			ZJLog.i(TAG, "onDeviceStatusChange deviceId:" + deviceId
					+ ",deviceStatus:" + deviceStatus);
			// Other statuses are ignored and the retry loop keeps running.
			if (deviceStatus == DeviceStatusEnum.CANUSE) {
				String did = NativeUser.getInstance().getDeviceIdBySsid(apSsid);
				ZJLog.i(TAG, "gateIp:" + apSsid + ",did:" + did + ",deviceId:"
						+ deviceId);
				// Only the device the native layer maps to the AP address counts; events from
				// other devices are ignored.
				if (did.equals(deviceId)) {
					// The outer field is named explicitly because the parameter shadows it; this
					// is the id the AP-dependent methods rely on.
					DirectViewerUser.this.deviceId = deviceId;
					handler.removeMessages(MESSAGE_CON);
					NativeInternal.getInstance().removeDeviceStatusListener(
							deviceStatusListener);
					deviceCallback.onDirectSuccess();
					// Cancelling the timeout keeps it from reporting TIME_OUT after a success.
					handler.removeMessages(MESSAGE_TIME_OUT);
				}
			}
		}
	}

	/**
	 * Wraps the caller's callback: on success it saves the account and channel used by the next
	 * setThirdAccount comparison, then forwards; errors pass straight through.
	 */
	class AccountSaveCallback implements IResultCallback {
		final String account;
		final int channel;
		final IResultCallback resultCallback;

		AccountSaveCallback(String ac, int ch, IResultCallback rc) {
			account = ac;
			channel = ch;
			resultCallback = rc;
		}

		@Override
		public void onError(int errCode) {
			resultCallback.onError(errCode);
		}

		@Override
		public void onSuccess() {
			Context context = ZJViewer.getInstance().getContext();
			context.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
					.edit().putString("account", account).putInt("channel", channel)
					.apply();
			resultCallback.onSuccess();
		}

	}

	/**
	 * Adapts the third-party login to the DeviceController interface that RetryableRequest drives;
	 * loginResult carries the native login handle from getStatus to disconnect.
	 */
	class ThirdPartyLoginTask implements DeviceController {
		int loginResult;
		final int accountType;
		final String userId;
		final String accessToken;
		final RetryableRequest loginWaiter;
		final IResultCallback successCallback;
		final IResultCallback errorCallback;

		ThirdPartyLoginTask(int type, String ui, String at, RetryableRequest lw,
				IResultCallback sc, IResultCallback ec) {
			accountType = type;
			userId = ui;
			accessToken = at;
			loginWaiter = lw;
			successCallback = sc;
			errorCallback = ec;
		}

		@Override
		public int getStatus() {
			// The returned value is kept because disconnect registers the waiter under it, so
			// getStatus must run first.
			loginResult = NativeUser.getInstance().loginByThirdParty(
					accountType, userId, accessToken);
			return loginResult;
		}

		@Override
		public void connect() {
			// Reports TIME_OUT to the caller's callback directly, bypassing AccountSaveCallback,
			// so nothing is saved.
			errorCallback.onError(ErrorEnum.TIME_OUT.intValue());
		}

		@Override
		public void disconnect() {
			// Registering the waiter under the login handle lets the native login result reach
			// AccountSaveCallback.
			loginWaiter.setHandle(loginResult);
			loginWaiter.setCallback(successCallback);
			NativeInternal.getInstance().putCallback(loginResult, loginWaiter);
		}
	}

}
