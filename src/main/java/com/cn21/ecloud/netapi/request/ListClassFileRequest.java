/*
 * Requests one page of files grouped by class, optionally narrowed by date range, class ids,
 * family, address and location fields. fetchClassFiles sends the request and maps the JSON body
 * directly onto PhotoFileList with Gson. It closes the response stream on both the success path
 * and the failure path. No server result code is checked here, so the parsed object is returned as
 * it is.
 */
package com.cn21.ecloud.netapi.request;

import android.text.TextUtils;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;
import com.cn21.ecloud.netapi.transport.StreamUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取分类文件列表Api
 *  支持分页查询，可根据分类、时间和地点定制查询。
 */
public final class ListClassFileRequest extends ApiRequest {
    /**
     * Text filters are sent only when they are neither null nor empty. familyId is sent only when
     * non-null, and paging values are always sent.
     */
    public ListClassFileRequest(
            String beginDate, //开始日期 
            String endDate, 
            long pageNum, 
            long pageSize, 
            String classId,//标签id
            Long familyId,
            String bigClassId, 
            String address,
            String country,
            String province,
            String city, 
            String district, 
            String business,//区域
            String poiName  //POI
            ) {
        super("GET");
        
        // TextUtils.isEmpty treats both null and "" as absent, so an empty beginDate leaves the
        // parameter out entirely.
        if(!TextUtils.isEmpty(beginDate)){
            setRequestParam("beginDate", beginDate);
        }
        
        if(!TextUtils.isEmpty(endDate)){
            setRequestParam("endDate", endDate);
        }
        
        // The long paging values are sent as decimal strings; for example, 2 and 50 give "2" and
        // "50".
        setRequestParam("pageNum", String.valueOf(pageNum));
        setRequestParam("pageSize", String.valueOf(pageSize));
        
        if(!TextUtils.isEmpty(classId)){
            setRequestParam("classId", classId);
        }
        
        if(familyId != null){
            setRequestParam("familyId", String.valueOf(familyId));
        }
        
        if(!TextUtils.isEmpty(bigClassId)){
            setRequestParam("bigClassId", bigClassId);
        }
        
        if(!TextUtils.isEmpty(address)){
            setRequestParam("address", address);
        }
        
        if(!TextUtils.isEmpty(country)){
        	setRequestParam("country", country);
        }
        
        if(!TextUtils.isEmpty(province)){
        	setRequestParam("province", province);
        }
        
        if(!TextUtils.isEmpty(city)){
        	setRequestParam("city", city);
        }
        
        if(!TextUtils.isEmpty(district)){
        	setRequestParam("district", district);
        }
        
        if(!TextUtils.isEmpty(business)){
        	setRequestParam("business", business);
        }
        
        if(!TextUtils.isEmpty(poiName)){
        	setRequestParam("poiName", poiName);
        }
    }
    
    @Override
    public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        return fetchClassFiles(session);
    }

    /**
     * The steps are prepareRequest with the relative action path, send with the full address, the
     * cancellation and null checks, then parsing.
     */
    public PhotoFileList fetchClassFiles(Session session) throws ECloudResponseException, ClientProtocolException, 
    IOException, CancellationException, IllegalArgumentException {
        prepareRequest(session, "elastic/listClassFile.action");
        
        InputStream responseStream = send("http://api.cloud.189.cn/elastic/listClassFile.action");
        
        if ( mbCancelled ) {
            throw new CancellationException();
        }
        
        if ( responseStream == null ) {
            throw new ECloudResponseException("No response content!");
        }
        
        Gson gson = new GsonBuilder().setPrettyPrinting().
                disableHtmlEscaping().
                create();
        PhotoFileList result = null;
        try{
            // Reading and parsing happen in one expression. Gson returns null for an empty body,
            // and that null is passed back to the caller.
            result = gson.fromJson(StreamUtils.inputStream2String(responseStream), PhotoFileList.class);
        }catch (Exception e){
            Logger.d(getClass().getSimpleName(), "exception:"+(e==null?"null":e.getMessage()));
            // The stream is closed before the wrapped exception is thrown, so a failed parse does
            // not leave it open.
            responseStream.close();
            throw new ECloudResponseException("Invalid response content!");
        }
        // Closing happens after a successful parse. An IOException from close propagates to the
        // caller.
        responseStream.close();
        
        // Returned without any check of a success code.
        return result;
        
    }

}
