/*
 * Keeps a single token string both in memory and, Base64-encoded, in a private app file. The
 * singleton reads the file once, when the class initialises. Each set updates memory and then
 * rewrites or deletes the file, so the next process start sees the last value.
 * loginWithAccessToken stores the token before passing it to the merged family login, so the token
 * stays saved even when that login throws.
 */
package com.cn21.ecloud.service;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.ecloud.util2.Base64Util;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 功能：负责e189AccessToken的读取与保存
 */
public class AccessTokenManager {

    protected final String TAG = "AccessTokenManager";

    private String mE189AccessToken;

    /**
     * Declared before instance, so its value is already set when the eager constructor below reads
     * the file.
     */
    public static String tokenFileName = "family_cache_token.obj";
    /**
     * Built at class initialisation, so the file read happens on first use of the class and needs
     * ApplicationEx.app to be set by then.
     */
    private static AccessTokenManager instance = new AccessTokenManager();

    private AccessTokenManager(){
        loadToken();
    }

    public static AccessTokenManager getInstance(){
        return instance;
    }

    public final String getAccessToken(){
        return mE189AccessToken;
    }

    public final void setAccessToken(String token){
        mE189AccessToken = token;
        saveToken(token);
    }

    /**
     * Keeps the token and exchanges it for the family, store and owner sessions (the merged
     * login of FamilyLogin). A failed exchange throws and leaves the sessions as they were.
     */
    public void loginWithAccessToken(String accessToken) throws Exception {
        setAccessToken(accessToken);
        FamilyLogin.loginByMergedToken(FamilyServiceFactory.get().createFrontService("YOUR_FAMILY_APP_ID", "YOUR_FAMILY_APP_SECRET"), accessToken);
    }

    /**
     * 功能：加载
     */
    private void loadToken() {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(ApplicationEx.app.openFileInput(tokenFileName));
            // Reads in 64-char chunks until read returns -1, so a token of any length is accepted.
            char[] buffer = new char[64];
            int size = 0;
            StringBuilder sb = new StringBuilder();
            while ((size = inputStreamReader.read(buffer, 0, buffer.length)) != -1) {
                sb.append(buffer, 0, size);
            }
            mE189AccessToken = Base64Util.decode(sb.toString());
            Logger.i(TAG, "read token");
        } catch (Exception e) {
            e.printStackTrace();
            mE189AccessToken = null;
        } finally {
            closeQuietly(inputStreamReader);
        }
    }

    /**
     * 功能：保存
     */
    private void saveToken(String token){
        // A null or empty token deletes the file, so the next load fails to open it and yields
        // null.
        if(TextUtils.isEmpty(token)){
            ApplicationEx.app.deleteFile(tokenFileName);
        } else {
            OutputStreamWriter outputStreamWriter = null;
            try {
                FileOutputStream outputStream = ApplicationEx.app.openFileOutput(tokenFileName,Context.MODE_PRIVATE);
                outputStreamWriter = new OutputStreamWriter(outputStream);
                String base64str = Base64Util.encode(token);
                Logger.i(TAG, "save token");
                outputStreamWriter.write(base64str);
                outputStreamWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(outputStreamWriter);
            }
        }
    }

    /**
     * Close failures are swallowed, so cleanup in a finally block never replaces the real outcome.
     */
    private static final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
