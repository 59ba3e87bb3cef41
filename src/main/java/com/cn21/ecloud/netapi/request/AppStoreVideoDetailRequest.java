/*
 * Requests one page of the contents of a single album with a GET call and returns the decoded
 * AppStoreVideoDetailList. The constructor writes each parameter both to the base request and to a
 * sorted paramMap. fetchAlbumDetail passes that map to prepareContentRequest, sends the request
 * and checks for cancellation and an empty stream. It then parses the JSON with Gson, rejecting
 * the reply only when the ret code is not 1000000 and no list items came back.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreVideoDetailList;
import com.cn21.ecloud.analysis.bean.AppStoreVideoDetailListResult;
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
 * 云内容API接入 C、获取专辑内容列表
 */
public class AppStoreVideoDetailRequest extends ApiRequest {

    /**
     * Mirrors every parameter passed to setRequestParam in key order. prepareContentRequest reads
     * it when the request is sent.
     */
    private Map<String, String> paramMap = new TreeMap<String, String>();

    /**
     * albumsId, pageNum and pageSize are always sent. contentType and terminalType are sent only
     * when they are non-null.
     */
    public AppStoreVideoDetailRequest(
            long albumsId,//专辑ID
            int pageNum,//页码
            int pageSize,//每页显示条数
            Integer contentType,//内容方展现方式
            Integer terminalType //终端平台
    ) {
        super("GET");

        setRequestParam("albumsId", String.valueOf(albumsId));
        paramMap.put("albumsId", String.valueOf(albumsId));

        setRequestParam("pageNum", String.valueOf(pageNum));
        paramMap.put("pageNum", String.valueOf(pageNum));

        setRequestParam("pageSize", String.valueOf(pageSize));
        paramMap.put("pageSize", String.valueOf(pageSize));

        if(contentType != null){
            setRequestParam("contentType", String.valueOf(contentType));
            paramMap.put("contentType", String.valueOf(contentType));
        }

        if(terminalType != null){
            setRequestParam("terminalType", String.valueOf(terminalType));
            paramMap.put("terminalType", String.valueOf(terminalType));
        }
    }

    @Override
    public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        return fetchAlbumDetail(session);
    }

    /**
     * Runs prepareContentRequest on paramMap, then send, then parsing, in that order. execute
     * reaches this method with its Session2.
     */
    public AppStoreVideoDetailList fetchAlbumDetail(Session session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        prepareContentRequest(session, paramMap);

        InputStream responseStream = send("http://content.21cn.com/api/content/v1/albumDetail");

        // A cancellation is reported as CancellationException even if a stream arrived.
        if ( mbCancelled ) {
            throw new CancellationException();
        }

        if ( responseStream == null ) {
            throw new ECloudResponseException("No response content!");
        }

        Gson gson = new GsonBuilder().setPrettyPrinting().
                disableHtmlEscaping().
                create();

        // This method has no try block, so a read failure or a Gson parse exception reaches the
        // caller unchanged rather than being wrapped in an ECloudResponseException.
        String resultStr = StreamUtils.inputStream2String(responseStream);
        Logger.d(getClass().getSimpleName(), "response:"+(resultStr==null?"null":resultStr));
        AppStoreVideoDetailListResult appStoreVideoDetailListResult = gson.fromJson(resultStr, AppStoreVideoDetailListResult.class);
        if(null == appStoreVideoDetailListResult){
            throw new ECloudResponseException("appStoreVideoDetailListResult is null");
        }else{
            // A non-1000000 ret with at least one list item is still accepted. A null data object,
            // a null list or an empty list throws with ret and msg.
            if(appStoreVideoDetailListResult.ret != 1000000 ){ //非成功返回码且无数据时才视为错误
                if(null == appStoreVideoDetailListResult.data || null == appStoreVideoDetailListResult.data.list || appStoreVideoDetailListResult.data.list.size() <= 0) {
                    throw new ECloudResponseException(appStoreVideoDetailListResult.ret, appStoreVideoDetailListResult.msg);
                }
            }
        }

        // When ret is 1000000, data is returned even if it is null.
        return appStoreVideoDetailListResult.data;
    }

}
