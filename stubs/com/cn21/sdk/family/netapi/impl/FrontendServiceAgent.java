// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): the sign-in API, one request a call (see AbstractServiceAgent).
package com.cn21.sdk.family.netapi.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.LoginInfo;
import com.cn21.sdk.family.netapi.bean.QrCode;
import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;
import com.cn21.sdk.family.netapi.bean.UserSession;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.service.FrontendService;

import java.io.IOException;

public class FrontendServiceAgent extends AbstractServiceAgent implements FrontendService {

    public FrontendServiceAgent(String appKey, String appSecret) {
        this(appKey, appSecret, FamilyConfig.DEFAULT_RECEIVE_TIMEOUT);
    }

    FrontendServiceAgent(String appKey, String appSecret, int readTimeout) {
        super(null, appKey, readTimeout);
    }

    @Override
    public UserSession loginFamilyMerge(String accessToken, String clientType, String version, String sn, String model, String osFamily,
                                        String osVersion, String ver, String psk, String networkType, String operator, String channelId)
            throws FamilyResponseException, IOException {
        return send("loginFamilyMerge", UserSession.class, "accessToken", accessToken, "clientType", clientType, "version", version,
                "sn", sn, "model", model, "channelId", channelId);
    }

    @Override
    public QrCode getQrCodeUUID(String clientType, String version, String imei, String model, String osFamily, String osVersion,
                                String ver, String psk, String networkType, String operator, String channelId)
            throws FamilyResponseException, IOException {
        return send("getQrCodeUUID", QrCode.class, "clientType", clientType, "version", version, "imei", imei, "model", model);
    }

    @Override
    public QrCodeLoginResult getQrCodeLoginResult(String uuid, String clientType, String version, String imei, String model,
                                                  String osFamily, String osVersion, String ver, String psk, String networkType,
                                                  String operator, String channelId) throws FamilyResponseException, IOException {
        return send("getQrCodeLoginResult", QrCodeLoginResult.class, "uuid", uuid, "clientType", clientType);
    }

    @Override
    public void getDynamicPwd(String mobile) throws FamilyResponseException, IOException {
        send("getDynamicPwd", null, "mobile", mobile);
    }

    @Override
    public LoginInfo dynamicPwdLogin(String mobile, String password) throws FamilyResponseException, IOException {
        return send("dynamicPwdLogin", LoginInfo.class, "mobile", mobile, "password", password);
    }

    @Override
    public Session loginByOpen189AccessToken(String accessToken, String clientType, String version, String imei, String model,
                                             String osFamily, String osVersion, String ver, String psk, String channelId)
            throws FamilyResponseException, IOException {
        UserSession user = loginFamilyMerge(accessToken, clientType, version, imei, model, osFamily, osVersion, ver, psk,
                null, null, channelId);
        return new Session(user.loginName, user.sessionKey, user.sessionSecret);
    }
}
