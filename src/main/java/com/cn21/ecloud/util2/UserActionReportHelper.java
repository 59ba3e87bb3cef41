/*
 * Records user actions for later upload and builds the upload JSON. reportAction timestamps an
 * event and posts an ActionReportTask to the application's user-action Handler, which stores the
 * event; it then starts ActionReporter if that is not running. loadPendingActions reads up to 50
 * stored actions. toJson wraps them with device and account details into one
 * {"client":...,"actionInformations":[...]} string. The constructor's Context is used for the
 * database, device and preference lookups.
 */
package com.cn21.ecloud.util2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.dao.impl.UserActionDao;
import com.cn21.ecloud.service.ActionReporter;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.utils.PhoneUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserActionReportHelper {
    private final String TAG = "UserActionReportHelper";
    private Context mContext;

    public UserActionReportHelper(Context context) {
        mContext = context;
    }

    /**
     * 主要埋点方法，用户传入actionKey和map对象作为actionInfo上报
     * @param actionKey
     * @param actionInfoMap
     */
    public static void reportAction(String actionKey, Map<String, Object> actionInfoMap) {
        // The time is taken when the call is made rather than when the row is inserted, so it
        // keeps the moment of the event even if the handler's queue is long.
        UserActionBeanV2 userAction = new UserActionBeanV2();
        userAction.actionKey = actionKey;
        //ActionTime format: yyyy-MM-dd HH:mm:ss
        userAction.actionTime = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
        userAction.actionInfoMap = actionInfoMap;

        Handler actionHander = ApplicationEx.app.getUserActionHandler();
        // With no handler the event is dropped, but the reporter is still started.
        if (actionHander != null) {
            actionHander.post(new ActionReportTask(userAction));
        }
        ensureSyncStarted();

    }

    private static void ensureSyncStarted() {
        if (!ActionReporter.getInstance().isRunning()) {
            ActionReporter.getInstance().start();
        }
    }

    /**
     * 接口调用时间埋点任务，通过此方法生成map对象，传给reportAction方法上报
     * @param apiUrl
     * @param loadResult
     * @param loadTime 单位都是毫秒
     */
    public static void reportLoadResult(String apiUrl, boolean loadResult,
            long loadTime) {
        // The API URL becomes the actionKey and the result is stored as 1 or 0. For example, a 350
        // ms success gives {result=1, loadMilliTime=350} under that key.
        Map<String, Object> actionInfoMap = new HashMap<String, Object>();
        actionInfoMap.put("result", loadResult ? 1 : 0);
        actionInfoMap.put("loadMilliTime", loadTime);
        reportAction(apiUrl, actionInfoMap);

        ensureSyncStarted();
    }

    /**
     * 从上报行为表中读取上报行为信息
     */
    public List<UserActionBeanV2> loadPendingActions() {
        // Returns at most 50 rows per call, and the DAO decides which rows count as recent.
        return UserActionDao.getInstance(mContext).queryRecent(50);
    }

    /**
     * 根据上报行为列表和客户端信息生成一次行为上报的请求JSON串
     * @param userActions
     * @return
     */
    public String toJson(List<UserActionBeanV2> userActions) {
        // Build client info map.
        Map<String, Object> clientInfoMap = buildCommonInfo();

        // Assemble action list.
        return buildReportJson(userActions, clientInfoMap);
    }

    private static final String JSON_FIELD_CLIENT = "client";
    private static final String JSON_FIELD_USER_ACTION_INFOS = "actionInformations";
    private static final String JSON_FIELD_ACTION_KEY = "actionKey";
    private static final String JSON_FIELD_ACTION_INFO = "actionInfo";
    private static final String JSON_FIELD_ACTION_TIME = "actionTime";

    /**
     * 组合上报JSON串
     * @param userActions
     * @param clientInfoMap
     * @return
     */
    public String buildReportJson(List<UserActionBeanV2> userActions, Map<String, Object> clientInfoMap) {
        // The outer object is built by hand, and only the client map goes through Gson, which by
        // default leaves out entries whose value is null.
        StringBuffer json = new StringBuffer();
        com.google.gson.Gson gson = new com.google.gson.Gson();

        json.append("{");
        json.append("\"" + JSON_FIELD_CLIENT + "\":");
        json.append(gson.toJson(clientInfoMap));
        json.append(",");

        json.append("\"" + JSON_FIELD_USER_ACTION_INFOS + "\":");
        json.append("[");
        UserActionBeanV2 action;
        for (int i = 0; i < userActions.size(); i++) {
            action = userActions.get(i);
            json.append("{");
            json.append("\"" + JSON_FIELD_ACTION_KEY + "\":");
            // actionKey and actionTime are copied verbatim between quotes, so they must not
            // contain quotes or backslashes if the output is to stay valid JSON.
            json.append("\"" + action.actionKey + "\"" + ",");
            json.append("\"" + JSON_FIELD_ACTION_TIME + "\":");
            json.append("\"" + action.actionTime + "\"");

            // actionInfo is inserted raw, so it must already be a JSON value, and it is left out
            // when empty, null or the text "null". For example, key "k", time "t" and info {"a":1}
            // give {"actionKey":"k","actionTime":"t","actionInfo":{"a":1}}.
            if(!TextUtils.isEmpty(action.actionInfo) && !"null".equals(action.actionInfo)) {
                json.append(",");
                json.append("\"" + JSON_FIELD_ACTION_INFO + "\":");
                json.append(action.actionInfo);
            }
            json.append("}");
            // Commas go only between elements, so an empty list gives "actionInformations":[].
            if (i != userActions.size() - 1) {
                json.append(",");
            }
        }
        json.append("]");
        json.append("}");
        return json.toString();
    }

    /**
     * 构造 Client Info Map
     */
    public Map<String, Object> buildClientInfo(String account) {
        Map<String, Object> clientInfo = new HashMap<String, Object>();

        // clientId, osVersion and clientModel come from the device info bean. The remaining fields
        // come from the IMSI lookup, the app config constants and the given account.
        ClientBean client = PhoneUtils.getInfo(mContext);

        clientInfo.put("clientId", client.imei);
        clientInfo.put("osVersion", client.osVersion);
        clientInfo.put("clientModel", client.model);

        // imsi
        clientInfo.put("imsi", PhoneUtils.getImsi(mContext));
        clientInfo.put("clientChannelId", AppConfig.channelId);
        clientInfo.put("clientType", "FAMILY_TV");
        // 客户端版本号
        clientInfo.put("clientVersion", AppConfig.VERSION);
        // 用户账号
        clientInfo.put("userAccount", account);
        // 客户端安装版本号
        clientInfo.put("clientInstallVersion", AppConfig.INSTALL_VERSION);
        return clientInfo;
    }

    /**
     * 用最近登录的账号构造 Client Info Map
     */
    private Map<String, Object> buildCommonInfo() {
        // The last login name stored in preferences becomes userAccount.
        return buildClientInfo(AppPreferences.getLastLoginName(mContext));
    }
}
