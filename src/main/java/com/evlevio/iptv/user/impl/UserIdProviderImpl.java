/*
 * Resolves the user id in two steps. It first reads the "userId" key, using fastjson, from the
 * JSON returned by the remote IOpenApi's getUserInfo(). If that gives nothing, it queries the
 * set-top box content provider. A missing connection triggers a rebind, which completes
 * asynchronously and so only helps later calls.
 */
package com.evlevio.iptv.user.impl;

import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.evlevio.iptv.OpenApiManager;
import com.evlevio.iptv.user.UserIdProvider;
import com.gd.chinatelecom.iptv.msgservice.aidl.IOpenApi;

public class UserIdProviderImpl implements UserIdProvider {
    @Override
    public String getUserId() throws Exception {
        IOpenApi api = OpenApiManager.getInstance().getOpenApi();
        String userId = null;
        if (api != null) {
            JSONObject userInfo = com.alibaba.fastjson.JSON.parseObject(api.getUserInfo());
            if (userInfo != null && userInfo.containsKey("userId")) {
                userId = userInfo.getString("userId");
            }
        } else {
            OpenApiManager.getInstance().bindOpenApiService();
        }
        // Fall back to the set-top box configuration provider
        if (userId == null && OpenApiManager.getInstance().getApplication() != null) {
            // With several rows, the loop keeps the value column of the last row; no rows leaves
            // userId null.
            Cursor cursor = OpenApiManager.getInstance().getApplication().getContentResolver().query(Uri.parse("content://stbconfig/authentication/username"), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    userId = cursor.getString(cursor.getColumnIndex("value"));
                }
                cursor.close();
            }
        } else if (OpenApiManager.getInstance().getApplication() == null) {
            // Reached whenever the Application is unset, even if the remote call already produced
            // a userId.
            throw new IllegalStateException("MSGApplication should init firstly, an android application should be passed");
        }
        return userId;
    }
}
