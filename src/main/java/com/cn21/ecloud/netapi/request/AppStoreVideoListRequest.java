/*
 * Fetches one page of albums, optionally filtered by provider and category, and returns the
 * decoded AppStoreVideoList. The constructor writes each set parameter to the base request and to
 * a sorted paramMap. fetchAlbumList hands that map to prepareContentRequest before send, then
 * checks for cancellation and a null stream. It parses the JSON with Gson, and it normalises
 * failures so that only ECloudResponseException, IOException or CancellationException leave the
 * method.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.analysis.bean.AppStoreVideoListResult;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;
import com.cn21.ecloud.netapi.transport.StreamUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 云内容API接入 B、获取专辑列表
 */
public class AppStoreVideoListRequest extends ApiRequest {

    /**
     * Filled only by the constructor, with keys in ascending order. It mirrors what
     * setRequestParam received.
     */
    private Map<String, String> paramMap = new TreeMap<String, String>();

    /**
     * Optional filters are skipped when null. pageNum and pageSize are always added.
     */
    public AppStoreVideoListRequest(
            Long providerId,//内容提供商Id
            Long categoryId,//目录Id
            Integer contentType,//内容方展现方式
            Integer terminalType,//终端平台
            int pageNum,//页码
            int pageSize//每页显示条数
    ) {
        super("GET");

        // The Long ids are checked only for null, so an id of 0 is still sent as "0".
        if (providerId != null) {
            setRequestParam("providerId", String.valueOf(providerId));
            paramMap.put("providerId", String.valueOf(providerId));
        }

        if (categoryId != null) {
            setRequestParam("categoryId", String.valueOf(categoryId));
            paramMap.put("categoryId", String.valueOf(categoryId));
        }

        if (contentType != null && !contentType.equals("")) {
            setRequestParam("contentType", String.valueOf(contentType));
            paramMap.put("contentType", String.valueOf(contentType));
        }

        if (terminalType != null && !terminalType.equals("")) {
            setRequestParam("terminalType", String.valueOf(terminalType));
            paramMap.put("terminalType", String.valueOf(terminalType));
        }

        // Paging values are always sent as decimal strings; for example, pageNum 1 with pageSize
        // 20 gives "1" and "20".
        setRequestParam("pageNum", String.valueOf(pageNum));
        paramMap.put("pageNum", String.valueOf(pageNum));

        setRequestParam("pageSize", String.valueOf(pageSize));
        paramMap.put("pageSize", String.valueOf(pageSize));
    }

    @Override
    public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        return fetchAlbumList(session);
    }

    /**
     * The steps are prepareContentRequest on paramMap, then send, then the cancellation and null
     * checks, then parsing.
     */
    public AppStoreVideoList fetchAlbumList(Session session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        prepareContentRequest(session, paramMap);

        InputStream responseStream = send("http://content.21cn.com/api/content/v1/albumList");

        // A cancellation is checked before the stream is examined, so it wins over a null
        // response.
        if ( mbCancelled ) {
            throw new CancellationException();
        }

        if ( responseStream == null ) {
            throw new ECloudResponseException("No response content!");
        }

        Gson gson = new GsonBuilder().setPrettyPrinting().
                disableHtmlEscaping().
                create();

        // Stays null if parsing throws. In that case the catch block always throws, so the return
        // below only runs with a parsed object.
        AppStoreVideoListResult appStoreVideoListResult = null;
        try{
            String resultStr = StreamUtils.inputStream2String(responseStream);
            Logger.d(getClass().getSimpleName(), "response:"+(resultStr==null?"null":resultStr));
            appStoreVideoListResult = gson.fromJson(resultStr, AppStoreVideoListResult.class);
            if(null == appStoreVideoListResult){
                throw new ECloudResponseException("appStoreVideoListResult is null");
            }else{
                // The reply is rejected only when ret is not 1000000 and data, its list, or the
                // list contents are missing. For example, ret 1000002 with one album is still
                // accepted.
                if(appStoreVideoListResult.ret != 1000000 ) { //非成功返回码且无数据时才视为错误
                    if (null == appStoreVideoListResult.data || null == appStoreVideoListResult.data.list || appStoreVideoListResult.data.list.size() <= 0) {
                        throw new ECloudResponseException(appStoreVideoListResult.ret, appStoreVideoListResult.msg);
                    }
                }
            }
        }catch (Exception e){
            // IOException and ECloudResponseException propagate unchanged. Other exceptions become
            // ECloudResponseException with the prefix "Invalid response: ".
            Logger.d(getClass().getSimpleName(), "exception:"+(e==null?"null":e.getMessage()));
            if (e instanceof ECloudResponseException) {
                throw (ECloudResponseException) e;
            }
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new ECloudResponseException("Invalid response: " + e.getMessage());
        }

        // Can be null when ret is 1000000 but the reply had no data object.
        return appStoreVideoListResult.data;
    }
}
