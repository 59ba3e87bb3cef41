/*
 * Encodes strings reversibly with MyBase64. Null or empty input maps to "" in both directions, so
 * an unset value round-trips as "".
 */
package com.cn21.ecloud.utils;

import android.text.TextUtils;

import com.cn21.ecloud.util2.MyBase64;

import java.io.UnsupportedEncodingException;

public class SimpleDES {
    public static String getEncString(String key){
        if(TextUtils.isEmpty(key)){
            return "";
        }
        // getBytes and new String use the platform default charset, so both ends must share it for
        // the round trip to hold.
        String encLogPass = MyBase64.encode(key.getBytes());
        return encLogPass;
    }
    
    public static String getDecString(String encKey){
        if(TextUtils.isEmpty(encKey)){
            return "";
        }
        byte[] decStr = null;
        try {
            decStr = MyBase64.decode(encKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return new String(decStr);
    }
}
