/*
 * Response whose data field holds an encoded live video address, which getUrl decodes.
 */
package com.cn21.yj.model;

import android.util.Log;

import com.cn21.yj.app.base.BaseEntity;
import com.jshx.jsictvideodes.VideoUrlCodec;

public class HXRealTimeVideoRes extends BaseEntity {
    public String data;


    public String getUrl() {
        String url = "";
        try {
            // Logs the raw data first. If decoding throws, the stack trace is printed and getUrl
            // returns an empty string.
            Log.i(">>>>>>>>", "HXRealTimeVideoRes.data," + data);
            // 将返回的数据解码为播放地址
            url = VideoUrlCodec.decode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
