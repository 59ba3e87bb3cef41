/*
 * Builds requests for a device's cloud-stored files, folders, playback URLs and live-stream URLs,
 * and posts them asynchronously; each reply is parsed into the given model class and handed to the
 * caller's ResultCallback. Methods that take unSdkMode choose between two request shapes. With
 * "0", the token travels inside a parameter map passed through RequestSigner.signParams to an /app
 * endpoint. Any other value posts to an /app2/ehome endpoint: the token goes separately to
 * UNParamsUtils.getEncryptParams, together with the map as JSON and the endpoint's last path
 * segment. The methods keep no state, so calls are independent and can be made in any order.
 */
package com.cn21.yj.api;

import android.text.TextUtils;

import com.evlevio.smarthome.unisdk.utils.UNParamsUtils;
import com.cn21.yj.app.network.HttpUtil;
import com.cn21.yj.app.network.RequestSigner;
import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.JsonUtils;
import com.cn21.yj.model.CloudFileRes;
import com.cn21.yj.model.CloudFolderRes;
import com.cn21.yj.model.CloudVideoRes;
import com.cn21.yj.model.HXCloudFileRes;
import com.cn21.yj.model.HXCloudVideoRes;
import com.cn21.yj.model.HXRealTimeVideoRes;
import com.cn21.yj.unsdk.UnsdkRequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class CloudFileApi {
    /**
     * Lists the files under path for one device. orderBy goes out as its decimal string, so 1
     * becomes "1", and the reply is parsed as CloudFileRes.
     */
    public void getFileList(String unSdkMode, String accessToken,
                            String deviceCode, String path, int orderBy,
                            ResultCallback<CloudFileRes> callback){
        Map<String, String> params = new HashMap<>(256);
        // Only the exact string "0" selects the signed /app request; null or any other value falls
        // to the encrypted /app2 branch.
        if("0".equals(unSdkMode)) {
            params.put("accessToken", accessToken);
            params.put("deviceCode", deviceCode);
            params.put("path", path);
            params.put("orderBy", "" + orderBy);
            String postUrl = "https://cloud.example/app/device/getFileList";

            // In this branch accessToken is an ordinary entry of the map that
            // RequestSigner.signParams receives.
            HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), CloudFileRes.class, callback);
        }else{
            // accessToken is left out of the map here because getEncryptParams takes it as its own
            // first argument.
            params.put("deviceCode", deviceCode);
            params.put("path", path);
            params.put("orderBy", "" + orderBy);

            String postUrl = "https://cloud.example/app2/ehome/device/e_getFileList";

            // The map is converted to JSON, and the last path segment of postUrl is passed as the
            // endpoint name, so postUrl and that name always change together.
            HttpUtil.postAsync(postUrl, UNParamsUtils.getEncryptParams(accessToken, JsonUtils.toJsonElement(params), UnsdkRequestBuilder.getLastPathSegment(postUrl)), CloudFileRes.class, callback);
        }

    }

    /**
     * Uses the same parameters as the signed branch of getFileList, but it is always signed, goes
     * to a /app/tv endpoint and is parsed as HXCloudFileRes.
     */
    public void getHxFileList(String accessToken,
                            String deviceCode, String path, int orderBy,
                              ResultCallback<HXCloudFileRes> callback){
        Map<String, String> params = new HashMap<>(256);
        params.put("accessToken", accessToken);
        params.put("deviceCode", deviceCode);
        params.put("path", path);
        params.put("orderBy", "" + orderBy);
        String postUrl = "https://cloud.example/app/tv/querySmartHomeYunFile";

        HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), HXCloudFileRes.class, callback);

    }

    /**
     * Fetches a playback URL for one stored file by its id. It uses the same "0"-versus-other mode
     * switch as getFileList, and the reply is parsed as CloudVideoRes.
     */
    public void getFileUrl(String unSdkMode, String accessToken,
                           String deviceCode, String id, ResultCallback<CloudVideoRes> callback) {
        Map<String, String> params = new HashMap<>(256);
        if("0".equals(unSdkMode)) {

            params.put("accessToken", accessToken);
            params.put("id", id);
            params.put("deviceCode", deviceCode);
            String postUrl = "https://cloud.example/app/device/getFileUrlById";

            HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), CloudVideoRes.class, callback);
        }else{
            // As in getFileList, the token moves out of the map and into the getEncryptParams
            // call.
            params.put("id", id);
            params.put("deviceCode", deviceCode);

            String postUrl = "https://cloud.example/app2/ehome/device/e_getFileUrlById";

            HttpUtil.postAsync(postUrl, UNParamsUtils.getEncryptParams(accessToken, JsonUtils.toJsonElement(params), UnsdkRequestBuilder.getLastPathSegment(postUrl)), CloudVideoRes.class, callback);
        }
    }

    /**
     * The file identifier goes out under the key fileId here, not id as in getFileUrl, and only
     * the signed request form is used.
     */
    public void getHxFileDownloadUrl(String accessToken,
                                     String deviceCode, String fileId, ResultCallback<HXCloudVideoRes> callback) {
        Map<String, String> params = new HashMap<>(256);
        params.put("accessToken", accessToken);
        params.put("fileId", fileId);
        params.put("deviceCode", deviceCode);
        String postUrl = "https://cloud.example/app/tv/getFamilyYunFileDownloadUrl";

        HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), HXCloudVideoRes.class, callback);

    }

    /**
     * channelNo and streamType are sent as decimal strings; for example, channel 1 with stream
     * type 0 posts "1" and "0".
     */
    public void getRealTimeUrl(String accessToken, String deviceCode,
                                     int channelNo, int streamType,
                                     ResultCallback<HXRealTimeVideoRes> callback) {
        Map<String, String> params = new HashMap<>(256);
        params.put("accessToken", accessToken);
        params.put("deviceCode", deviceCode);
        params.put("channelNo", "" + channelNo);
        params.put("streamType", "" + streamType);
        String postUrl = "https://cloud.example/app/tv/getPlayUrlHXEncrypt";

        HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), HXRealTimeVideoRes.class, callback);

    }

    /**
     * Lists the cloud folders for a device, switching on unSdkMode the same way getFileList does.
     */
    public void getCloudFolderList(String unSdkMode, String version, String accessToken, String deviceCode,
                                   String phoneId, ResultCallback<CloudFolderRes> callback) {
        Map<String, String> params = new HashMap<>(256);
        if("0".equals(unSdkMode)) {
            params.put("accessToken", accessToken);
            // The version argument is sent under the key reqId.
            params.put("reqId", version);
            params.put("deviceCode", deviceCode);
            // phoneId is optional: a null or empty value leaves the key out of the request rather
            // than sending a blank entry.
            if(!TextUtils.isEmpty(phoneId)) {
                params.put("phoneId", phoneId);
            }
            String postUrl = "https://cloud.example/app/v2/cloud/getCloudFolderList";
            HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), CloudFolderRes.class, callback);
        }else{
            // The encrypted form carries only deviceCode and the optional phoneId in its map.
            params.put("deviceCode", deviceCode);
            if(!TextUtils.isEmpty(phoneId)) {
                params.put("phoneId", phoneId);
            }

            String postUrl = "https://cloud.example/app2/ehome/cloud/e_getCloudFolderList";
            HttpUtil.postAsync(postUrl, UNParamsUtils.getEncryptParams(accessToken, JsonUtils.toJsonElement(params), UnsdkRequestBuilder.getLastPathSegment(postUrl)), CloudFolderRes.class, callback);
        }
    }
}
