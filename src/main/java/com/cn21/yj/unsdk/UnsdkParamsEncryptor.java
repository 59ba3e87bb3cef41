package com.cn21.yj.unsdk;

import com.evlevio.smarthome.unisdk.utils.UNParamsUtils;

import java.util.Map;

/**
 * SDK请求参数加密器
 */
public class UnsdkParamsEncryptor {
    /**
     * 加密请求参数
     *
     * @param c_id          SDK传入内容
     * @param user_token    SDK传入内容
     * @param requestParams 请求参数
     * @return 返回加密好的参数
     */
    public static Map<String, String> encryptParams(String c_id,
                                                    String user_token,
                                                    String requestParams) {
        // Adds no checks; null handling and the map contents are left to UNParamsUtils.
        return UNParamsUtils.getEncryptParams(c_id, user_token, requestParams);
    }
}
