package com.cn21.phoenix.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cn21.phoenix.database.ConfigInfoDao;
import com.cn21.phoenix.model.ConfigInfo;
import com.cn21.phoenix.model.HttpResult;
import com.cn21.phoenix.utils.Base64Codec;
import com.cn21.phoenix.utils.Config;
import com.cn21.phoenix.utils.Logger;
import com.cn21.phoenix.utils.TlsSocketFactory;
import com.cn21.phoenix.utils.XxteaCipher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Http协议调用辅助类
 *
 */
public class HttpHelper {

    private static String TAG = HttpHelper.class.getSimpleName();

    public static String encodeParam(String key, String value) {
        String text = null;
        try {
            String e = XxteaCipher.encryptToBase64(value, key);
            text = URLEncoder.encode(e, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return text;
    }

    private static synchronized SSLSocketFactory createTlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return new TlsSocketFactory(context.getSocketFactory());
        } else {
            return context.getSocketFactory();
        }
    }

    public static String getPublicKey() {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3bTBJNQJjY6u7Y5b2eOWws0yW\nCGuWPm6MGOSVan65wCrJa5p3q3sodQUDVPotjsknjLlje9E1F7Bx94ZuqTwkvAr6\nieLkgbbeqTCzeJ0AryUXiF3auxFSPdpBoD6nxtEeN8bZwfa/IYzdKyKlbhiQbUMN\nqWgmxiPVwupwAML7RQIDAQAB";
    }

    private static String generateTik(Context context, String appSecret, long timeStamp, String tik) {
        String headerTik = null;
        tik = Base64Codec.encode(tik.getBytes());
        StringBuilder builder = new StringBuilder();
        builder.append(appSecret);
        builder.append("\u0001");
        builder.append("2.0.0");
        builder.append("\u0001");
        builder.append(timeStamp);
        builder.append("\u0001");
        builder.append("1");
        builder.append("\u0001");
        builder.append(tik);
        try {
            headerTik = Base64Codec.encode(builder.toString().getBytes());
            Logger.info(TAG, "getTik > generated");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerTik;
    }

    public static HttpURLConnection openConnection(Context context, URL requestUrl) throws IOException {
        HttpURLConnection connection;
        ConfigInfo configInfo = getProxyConfig(context);
        String proxyHost = null;
        int proxyPort = 80;
        if (configInfo != null && !TextUtils.isEmpty(configInfo.getProxyHost())) {
            proxyHost = configInfo.getProxyHost();
            proxyPort = configInfo.getProxyPort();

            Logger.info(TAG, "getHttpURLConnection http proxy >  host : " + proxyHost + " , port : " + proxyPort);
            InetSocketAddress address = new InetSocketAddress(proxyHost, proxyPort);
            connection = (HttpURLConnection) requestUrl.openConnection(new Proxy(Proxy.Type.HTTP, address));
        } else {
            Logger.info(TAG, "getHttpURLConnection http url ");
            connection = (HttpURLConnection) requestUrl.openConnection();
        }

        try {
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(createTlsSocketFactory());
            }
        } catch (Throwable t) {
            Logger.error(TAG, "setSSLSocketFactory GeneralSecurityException : "+ (t == null ? "null" : t.getMessage()));
        }
        return connection;
    }

    /**
     *  配置信息获取： 1. 去config表查配置信息
     *                              2. 查不到，去 manifest 里面找
     */
    private static ConfigInfo getProxyConfig(Context context) {
        ConfigInfo ret = ConfigInfoDao.getInstance().queryConfigInfo(context);
        if (ret == null || TextUtils.isEmpty(ret.getProxyHost())) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    String proxyStr = info.metaData.getString("PHOENIX_PROXY");
                    if (proxyStr != null) {
                        String []parts = proxyStr.split(":");
                        if (parts != null && parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                            ret = new ConfigInfo();
                            ret.proxyHost = parts[0];
                            if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
                                ret.proxyPort = Integer.valueOf(parts[1]);
                            } else {
                                ret.proxyPort = 80;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.warnPatch("Failed to get proxy info. err:" + e.getMessage());
            }
        }
        return ret;
    }

    public static HttpResult doPost(Context context, String requestUrl, String requestContent) {
        HttpURLConnection connection = null;
        String resultData = "";
        HttpResult httpResult = null;

        long timeStamp = System.currentTimeMillis() / 1000;
        try {
            String uuid = UUID.randomUUID().toString().replace("-", "");
            String optionString = "params=" + encodeParam(uuid, requestContent);
            byte[] tik = optionString.getBytes();
            Logger.info(TAG, "doPost requestUrl : " + requestUrl);
            URL url = new URL(requestUrl);

            connection = openConnection(context, url);

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false); // Post 请求不能使用缓存
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestMethod("POST");

            connection.addRequestProperty("X-ak", Config.APP_KEY);
            connection.addRequestProperty("X-sver", "2.0.0");
            connection.addRequestProperty("X-ts", timeStamp + "");
            connection.addRequestProperty("X-tik", generateTik(context, Config.APP_SECRET, timeStamp, uuid));


            connection.connect();

            // write bytes to the connection stream
            connection.getOutputStream().write(tik);

            // receive HTTP response

            int responesCode = connection.getResponseCode();
            if (responesCode == 200) {
                InputStream responseStream = connection.getInputStream();
                InputStreamReader resultReader = new InputStreamReader(responseStream);
                BufferedReader reader = new BufferedReader(resultReader);
                String strLine;
                while ((strLine = reader.readLine()) != null) {
                    resultData += strLine;
                }
                String responesXtik = connection.getHeaderField("X-tik");


                resultData = decodeResult(context, resultData, responesXtik);
                httpResult = new HttpResult();
                httpResult.code = responesCode;
                httpResult.body = resultData;
                reader.close();
                resultReader.close();
                responseStream.close();
            } else if (responesCode == 400 || responesCode == 401
                    || responesCode == 403 || responesCode == 503) {
                InputStream responseStream = connection.getErrorStream();
                InputStreamReader resultReader = new InputStreamReader(responseStream);
                BufferedReader reader = new BufferedReader(resultReader);
                String strLine;
                while ((strLine = reader.readLine()) != null) {
                    Logger.info(TAG, "strLine  --> " + strLine);
                    resultData += strLine;
                }
                Logger.info(TAG, "result : " + resultData);
                httpResult = new HttpResult();
                httpResult.code = responesCode;
                httpResult.body = resultData;
                reader.close();
                resultReader.close();
                responseStream.close();
            }

            Logger.info(TAG, "doPost result : " + resultData);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.warn(TAG,
                    "catch MalformedURLException : " + Logger.getStackTraceString(e));
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.warn(TAG, "catch IOException : " + Logger.getStackTraceString(e));
            return null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.warn(TAG, "catch Throwable : " + Logger.getStackTraceString(throwable));
            return null;
        } finally {

            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return httpResult;
    }

    private static String decodeResult(Context context, String result, String responesXtik) {
        //decypt result
        String desKey = null;
        String responseDecyptData = null;

        Logger.info(TAG, "decodeResult -------->  result : " + result);
        try {
            responesXtik = new String(Base64Codec.decode(responesXtik), "UTF-8");
            String[] parts = responesXtik.split("\u0001");
            if (parts != null && parts.length > 2) {
                desKey = new String(Base64Codec.decode(parts[2]), "UTF-8");
            }
            if (desKey != null) {
                byte [] decryptBytes = XxteaCipher.decryptFromBase64(result, desKey);
                responseDecyptData = new String(decryptBytes, "UTF-8");
            } else {
                Logger.warn(TAG, "decodeResult > no key in X-tik header");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.warn(TAG, "decodeResult > catch Throwable : " + Logger.getStackTraceString(e));
        }
        return responseDecyptData;
    }

}
