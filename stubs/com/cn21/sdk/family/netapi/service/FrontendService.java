// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): the sign-in API (implemented by impl.FrontendServiceAgent).
package com.cn21.sdk.family.netapi.service;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.LoginInfo;
import com.cn21.sdk.family.netapi.bean.QrCode;
import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;
import com.cn21.sdk.family.netapi.bean.UserSession;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.report.UxNetworkPerformanceListener;

import java.io.IOException;

public interface FrontendService {
    void abortService();

    void setUxNetworkPerformanceListener(UxNetworkPerformanceListener listener);

    UserSession loginFamilyMerge(String accessToken, String clientType, String version, String sn, String model, String osFamily,
                                 String osVersion, String ver, String psk, String networkType, String operator, String channelId)
            throws FamilyResponseException, IOException;

    QrCode getQrCodeUUID(String clientType, String version, String imei, String model, String osFamily, String osVersion,
                         String ver, String psk, String networkType, String operator, String channelId)
            throws FamilyResponseException, IOException;

    QrCodeLoginResult getQrCodeLoginResult(String uuid, String clientType, String version, String imei, String model, String osFamily,
                                           String osVersion, String ver, String psk, String networkType, String operator, String channelId)
            throws FamilyResponseException, IOException;

    void getDynamicPwd(String mobile) throws FamilyResponseException, IOException;

    LoginInfo dynamicPwdLogin(String mobile, String password) throws FamilyResponseException, IOException;

    Session loginByOpen189AccessToken(String accessToken, String clientType, String version, String imei, String model,
                                      String osFamily, String osVersion, String ver, String psk, String channelId)
            throws FamilyResponseException, IOException;
}
