/*
 * Builds a GET request for a list of content categories and parses the JSON reply into an
 * AppStoreListCategories. The constructor copies each supplied filter into two places: the base
 * request parameters and a sorted paramMap. fetchCategories hands paramMap to
 * prepareContentRequest before send, then checks for cancellation and a missing stream. It decodes
 * the body with Gson and accepts the reply unless the ret code differs from 1000000 and the list
 * is empty. execute simply forwards to fetchCategories.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreListCategories;
import com.cn21.ecloud.analysis.bean.AppStoreListCategoriesResult;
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
 * 云内容API接入 Api、 获取目录列表
 */
public class AppStoreCategoriesRequest extends ApiRequest {

    /**
     * Holds the same key/value pairs given to setRequestParam, kept by the TreeMap in ascending
     * key order, for example contentType, pageNum, pageSize, providerId, terminalType. It is
     * filled only in the constructor and read only by fetchCategories.
     */
    private Map<String, String> paramMap = new TreeMap<String, String>();

    /**
     * Each of the four Integer filters is added only when it is non-null. pageNum and pageSize are
     * always added, as decimal strings.
     */
    public AppStoreCategoriesRequest(
            Integer providerId,//内容提供商Id
            Integer type,//目录类型
            Integer contentType,//内容方展现方式
            Integer terminalType,//终端平台
            int pageNum,//页码
            int pageSize//每页显示条数
    ) {
        super("GET");

        if (providerId != null && !providerId.equals("")) {
            setRequestParam("providerId", String.valueOf(providerId));
            paramMap.put("providerId", String.valueOf(providerId));
        }

        if (type != null && !type.equals("")) {
            setRequestParam("type", String.valueOf(type));
            paramMap.put("type", String.valueOf(type));
        }

        if (contentType != null && !contentType.equals("")) {
            setRequestParam("contentType", String.valueOf(contentType));
            paramMap.put("contentType", String.valueOf(contentType));
        }

        if (terminalType != null && !terminalType.equals("")) {
            setRequestParam("terminalType", String.valueOf(terminalType));
            paramMap.put("terminalType", String.valueOf(terminalType));
        }

        // A page number of 0 or a negative size is sent unchanged as "0" or "-5"; no range check
        // is made here.
        setRequestParam("pageNum", String.valueOf(pageNum));
        paramMap.put("pageNum", String.valueOf(pageNum));

        setRequestParam("pageSize", String.valueOf(pageSize));
        paramMap.put("pageSize", String.valueOf(pageSize));
    }

    @Override
    public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        return fetchCategories(session);
    }

    /**
     * Must run after the constructor has filled paramMap, because prepareContentRequest receives
     * that map before send is called.
     */
    public AppStoreListCategories fetchCategories(Session session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        prepareContentRequest(session, paramMap);

        InputStream responseStream = send("http://content.21cn.com/api/content/v1/listCategories");

        // The flag is read only after send returns, so a cancellation raised during the exchange
        // discards any stream rather than parsing it.
        if ( mbCancelled ) {
            throw new CancellationException();
        }

        if ( responseStream == null ) {
            throw new ECloudResponseException("No response content!");
        }

        Gson gson = new GsonBuilder().setPrettyPrinting().
                disableHtmlEscaping().
                create();

        AppStoreListCategoriesResult appStoreListCategoriesResult = null;
        try{
            String resultStr = StreamUtils.inputStream2String(responseStream);
            // The whole response body is logged at debug level before it is parsed.
            Logger.d(getClass().getSimpleName(), "response:" + (resultStr==null?"null":resultStr));
            appStoreListCategoriesResult = gson.fromJson(resultStr, AppStoreListCategoriesResult.class);
            if(null == appStoreListCategoriesResult){
                throw new ECloudResponseException("appStoreListCategoriesResult is null");
            }else{
                // For example, ret 1000001 with a list of two items is still returned as data,
                // while ret 1000001 with a null or empty list throws with the server's ret and
                // msg.
                if(appStoreListCategoriesResult.ret != 1000000 ){ //非成功返回码且无数据时才视为错误
                    if(null == appStoreListCategoriesResult.data || null == appStoreListCategoriesResult.data.list || appStoreListCategoriesResult.data.list.size() <= 0) {
                        throw new ECloudResponseException(appStoreListCategoriesResult.ret, appStoreListCategoriesResult.msg);
                    }
                }
            }
        }catch (Exception e){
            // ECloudResponseException and IOException are rethrown as they are. Anything else,
            // such as a Gson syntax error, is wrapped in an ECloudResponseException that keeps
            // only its message.
            Logger.d(getClass().getSimpleName(), "exception:" + (e==null?"null":e.getMessage()));
            if (e instanceof ECloudResponseException) {
                throw (ECloudResponseException) e;
            }
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new ECloudResponseException("Invalid response content: " + e.getMessage());
        }

        // When ret is 1000000, data is returned without further checks, so the caller may receive
        // null if the reply held no data object.
        return appStoreListCategoriesResult.data;
    }
}
