/*
 * Requests one page of photo files, filtered by date range, location fields, family, album and
 * file type. fetchAlbumFiles sends the request built in the constructor and parses the JSON into a
 * MemoryAlbumFileResult. It accepts the reply only when its code equals "success", and it returns
 * the photoFileList inside. Any non-ECloud failure during reading or parsing is reported as an
 * ECloudResponseException with the message "UnknownError".
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.MemoryAlbumFileResult;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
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
 * 
 * 获取云相册列表Api
 *	支持分页查询，定制查询相册，可以根据相册ID定制查询，也可根据图片的时间和地点定制查询。
 */
public class ListAlbumFileRequest extends ApiRequest {


    /**
     * Unlike the content requests, nothing is mirrored into a map; parameters go only to
     * setRequestParam.
     */
    public ListAlbumFileRequest(
            String beginDate, //开始日期
            String endDate, 
            String country, 
            String province, 
            String city, 
            String district, 
            String business,//区域
            String poiName,  //POI
            int pageNum, 
            int pageSize, 
            Long familyId,
            boolean descending, //是否降序排列
            String albumId, //图集ID
            Long fileType //文件类型
            ) {
        super("GET");
        
        // beginDate, endDate and albumId are passed to setRequestParam without a null check. The
        // location fields, fileType and familyId are added only when they are non-null.
        setRequestParam("beginDate", beginDate);
        setRequestParam("endDate", endDate);
        if(country != null){
        	setRequestParam("country", country);
        }
        if(province != null){
        	setRequestParam("province", province);
        }
        if(city != null){
        	setRequestParam("city", city);
        }
        if(district != null){
        	setRequestParam("district", district);
        }
        if(business != null){
        	setRequestParam("business", business);
        }
        if(poiName != null){
        	setRequestParam("poiName", poiName);
        }
        if(null != fileType){
        	setRequestParam("fileType", String.valueOf(fileType));
        }
        setRequestParam("pageNum", String.valueOf(pageNum));
        setRequestParam("pageSize", String.valueOf(pageSize));
        
        if(null != familyId){
        	setRequestParam("familyId", String.valueOf(familyId));
        }
        // descending is always sent, as "true" or "false".
        setRequestParam("descending", String.valueOf(descending));
        setRequestParam("albumId", albumId);
    }
    
    @Override
    public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        return fetchAlbumFiles(session);
    }

    public MemoryFileList fetchAlbumFiles(Session session) throws ECloudResponseException, ClientProtocolException, 
    IOException, CancellationException, IllegalArgumentException {
        // prepareRequest receives the relative action path, and send receives the full address of
        // the same action.
        prepareRequest(session, "elastic/listAlbumFile.action");
        
        InputStream responseStream = send("http://api.cloud.189.cn/elastic/listAlbumFile.action");
        
        if ( mbCancelled ) {
            throw new CancellationException();
        }
        
        if ( responseStream == null ) {
            throw new ECloudResponseException("No response content!");
        }
        
        Gson gson = new GsonBuilder().setPrettyPrinting().
                disableHtmlEscaping().
                create();
        MemoryAlbumFileResult result = null;
        try{
            String resultStr = StreamUtils.inputStream2String(responseStream);
            Logger.d(getClass().getSimpleName(), "response:"+(resultStr==null?"null":resultStr));
            result = gson.fromJson(resultStr, MemoryAlbumFileResult.class);
            // "success".equals tolerates a null code, which is then treated as a failure. Codes
            // are compared case-sensitively, so "SUCCESS" fails.
            if(null == result || !"success".equals(result.code)){
                if(result != null){
                    throw new ECloudResponseException(result.code,result.message);
                }else{
                    throw new ECloudResponseException("UnknownError");
                }
            }
        }catch (ECloudResponseException e){
            // Rethrown before the generic handler below, so the server's own code and message
            // reach the caller.
            throw e;
        }catch (Exception e){
            // Read failures, including IOException, and Gson parse errors end up here. The caller
            // sees only "UnknownError"; the original message goes to the debug log.
            Logger.d(getClass().getSimpleName(), "exception:"+(e==null?"null":e.getMessage()));
            throw new ECloudResponseException("UnknownError");
        }
        
        // Only reached when code is "success". photoFileList is returned as parsed and may be
        // null.
        return result.photoFileList;
        
    }

}
