/*
 * Static helpers for building requests. buildRequestJson wraps a method name, optional body, user
 * token and device id in a JSON envelope carrying a rolling sequence number. The other two helpers
 * trim URL strings.
 */
package com.cn21.yj.unsdk;

import com.evlevio.smarthome.unisdk.network.bean.UNBody;
import com.evlevio.smarthome.unisdk.utils.UNJsonUtil;
import com.cn21.yj.unsdk.bean.UNBaseBody;
import com.cn21.yj.unsdk.bean.UNRequestFrom;
import com.cn21.yj.unsdk.bean.UNTO;

public class UnsdkRequestBuilder {
    /**
     * Shared by every call in the process; it starts one below the range, so the first id issued
     * is 200001.
     */
    private static int sequenceId = 200000;

    /**
     * 构建请求JSON，失败时返回空字符串
     *
     * @param method
     * @param body
     * @param userToken
     * @param deviceId
     * @return
     */
    public static String buildRequestJson(String method, UNBody body, String userToken, String deviceId) {
        String jsonString = "";
        try {
            UNRequestFrom from = new UNRequestFrom();
            UNTO to = new UNTO();
            from.setUserToken(userToken);
            to.setDID(deviceId);

            UNBaseBody unBaseBody = new UNBaseBody();
            unBaseBody.setMETHOD(method);
            // 序号在 200001 到 299999 之间循环
            sequenceId = (sequenceId == 299999) ? 200000 : sequenceId;
            String seq = String.valueOf(++sequenceId);
            unBaseBody.setSEQID(seq);

            // body 可为空
            if (null != body) {
                unBaseBody.setBODY(body);
            }

            unBaseBody.setFROM(from);
            unBaseBody.setTO(to);

            jsonString = UNJsonUtil.toJson(unBaseBody);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonString;
    }

    /**
     * 获取链接最后一节名称
     *
     * @param url
     * @return
     */
    public static String getLastPathSegment(String url) {
        // Example: "a/b/c" gives "c". A URL with no "/" comes back whole because lastIndexOf
        // returns -1, and a trailing "/" gives an empty string.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 去除基础地址前缀，留下其后的路径
     *
     * @param url
     * @return
     */
    public static String stripBaseUrl(String url) {
        // Cuts off as many leading characters as the fixed base address has, whatever they are; a
        // url shorter than that throws StringIndexOutOfBoundsException.
        return url.substring("https://api.yj.example/app2/sigtran".length());
    }
}
