/*
 * Builds the parameters for signed, encrypted SDK requests and the envelope beans that carry a
 * sequence number. getEncryptParams encrypts "accessToken=...&data=..." with AES under the app
 * secret, then signs the ciphertext through SignString with HMAC-SHA256 under the same secret. The
 * two getRequestBaseSimBody overloads share the static SEQID counter. Each overload advances the
 * counter through SEQIDUPDATE and saves it with UNSharedPrefUtil before stamping it on the bean,
 * so numbering carries on across restarts.
 */
package com.evlevio.smarthome.unisdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.smarthome.unisdk.UNSDKApi;
import com.evlevio.smarthome.unisdk.network.bean.UNBaseNoBodyBean;
import com.evlevio.smarthome.unisdk.network.bean.UNBaseSimBody;
import com.evlevio.smarthome.unisdk.network.bean.UNBody;
import com.evlevio.smarthome.unisdk.network.bean.UNFROM;
import com.evlevio.smarthome.unisdk.network.bean.UNTO;
import com.evlevio.smarthome.unisdk.utils.encrypt.UNAES;
import com.evlevio.smarthome.unisdk.utils.encrypt.UNHmacSHATool;

import java.util.HashMap;
import java.util.Map;

public class UNParamsUtils {
    /**
     * "200001" is also the starting value that SEQIDUPDATE checks to decide whether to load the
     * saved value from preferences first.
     */
    public static String SEQID = "200001";
    public static String SEQID_KEY = "SEQIDKEY";
    public static String VERSION = "1.0";


    /**
     * While SEQID still holds "200001", the saved value (if any) replaces it, and then the number
     * is incremented, wrapping into 200001..299999: "299999" becomes 300000 and then 200001. A
     * saved value that is not numeric makes parseInt throw, and the request builders catch that
     * and return null.
     */
    public static void SEQIDUPDATE() {
        if (SEQID.equals("200001")) {
            String seqid = UNSharedPrefUtil.getString(UNSDKApi.getInstance().getAPPContext(), SEQID_KEY);
            if (!TextUtils.isEmpty(seqid) && !SEQID.equals(seqid)) SEQID = seqid;
        }
        Integer seqid_integet = Integer.parseInt(SEQID);
        ++seqid_integet;
        if (seqid_integet > 299999) seqid_integet = 200001;
        SEQID = String.valueOf(seqid_integet);
    }

    /**
     * 组装加密字符串的拼接方法
     *
     * @param method:
     * @param random:
     * @param time:
     * @param data:
     * @return: java.lang.String
     */
    public static String SignString(String method, String random, long time, String data) {
        // The names are appended in alphabetical order with no separators, and the values must be
        // exactly those put into the map by getEncryptParams, so that the receiving side can
        // rebuild the same string and check the HMAC.
        String stringA = "appKey" + UNSDKApi.getInstance().getUN_APP_KEY()
                + "clientType" + UNConstants.CLEANT_TYPE
                + "method" + method
                + "nonce" + random
                + "params" + data
                + "timestamp" + time
                + "version" + VERSION;
        return stringA;
    }

    /**
     * 获取加密后的数据
     *
     * @param accessToken:
     * @param data:
     * @param method:
     * @return: java.util.Map<java.lang.String, java.lang.String>
     */
    public static Map<String, String> getEncryptParams(String accessToken, String data, String method) {
        Map<String, String> params = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // The timestamp is in seconds, and this one value feeds both the signed string and the
            // "timestamp" entry, so they match.
            long time_stamp = System.currentTimeMillis() / 1000;
            stringBuilder.append("accessToken=").append(accessToken).append("&")
                    .append("data=").append(data);
            // The whole secret is the AES key, so its byte length must be a valid AES key size,
            // and characters 16 to 31 are the IV. A secret shorter than 32 characters makes
            // substring throw, which ends in a null result.
            String param_data = UNAES.encrypt(stringBuilder.toString(), UNSDKApi.getInstance().getUN_APP_SECRET(), UNSDKApi.getInstance().getUN_APP_SECRET().substring(16, 32), UNAES.AES7PADDING);
            String tmpRandom = UNRandomUtils.getRandom16();
            // The signature covers the hex ciphertext rather than the plaintext, and the uppercase
            // hex returned by the HMAC tool is lowercased here.
            String signature = UNHmacSHATool.encodeHmacSHA256(SignString(method, tmpRandom, time_stamp, param_data), UNSDKApi.getInstance().getUN_APP_SECRET()).toLowerCase();

            params.put("method", method);
            params.put("appKey", UNSDKApi.getInstance().getUN_APP_KEY());
            params.put("clientType", String.valueOf(UNConstants.CLEANT_TYPE));
            params.put("version", VERSION);
            params.put("timestamp", String.valueOf(time_stamp));
            params.put("nonce", tmpRandom);
            params.put("signature", signature);
            params.put("params", param_data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return params;
    }

    /**
     * 获取请求体的bodybean
     *
     * @param method:
     * @param body:
     * @return: com.evlevio.smarthome.unisdk.network.bean.UNBaseSimBody
     */
    public static UNBaseSimBody getRequestBaseSimBody(String method, UNBody body) {
        try {
            Context context = UNSDKApi.getInstance().getAPPContext();
            // Returning here before SEQIDUPDATE leaves the counter unchanged when the SDK has no
            // context.
            if (context == null) {
                return null;
            }
            // The counter is incremented and then saved before the bean is built, so the next
            // start resumes after this number.
            SEQIDUPDATE();
            UNSharedPrefUtil.putString(context, SEQID_KEY, SEQID);
            UNBaseSimBody baseBody = new UNBaseSimBody();
            baseBody.setMETHOD(method);
            baseBody.setSEQID(SEQID);
            // With a null body, BODY is simply left unset.
            if (body != null)
                baseBody.setBODY(body);
            return baseBody;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取请求体的bodybean
     *
     * @param method:
     * @param userToken:
     * @param DID:
     * @return: com.evlevio.smarthome.unisdk.network.bean.UNBaseNoBodyBean
     */
    public static UNBaseNoBodyBean getRequestBaseSimBody(String method, String userToken, String DID) {
        // This overload shares the same counter as the other one, and instead of a body it sets
        // FROM to the user token and TO to the device id.
        try {
            Context context = UNSDKApi.getInstance().getAPPContext();
            if (context == null) {
                return null;
            }
            SEQIDUPDATE();
            UNSharedPrefUtil.putString(UNSDKApi.getInstance().getAPPContext(), SEQID_KEY, SEQID);
            UNBaseNoBodyBean baseBody = new UNBaseNoBodyBean();
            baseBody.setMETHOD(method);
            baseBody.setSEQID(SEQID);
            UNFROM unfrom = new UNFROM();
            unfrom.setUserToken(userToken);
            baseBody.setFROM(unfrom);
            UNTO unto = new UNTO();
            unto.setDID(DID);
            baseBody.setTO(unto);
            return baseBody;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
