/*
 * Fetches a time-bucketed structure of photos over a date range, optionally narrowed by class, big
 * class and family. fetchTimeStructure sends the request, logs the JSON body and decodes it into
 * SPhotoTimeStructure with Gson. It accepts the result only when its code is exactly "success".
 * Other replies become ECloudResponseException with the server code and message, while IOException
 * passes through unchanged.
 */
package com.cn21.ecloud.netapi.request;

import android.text.TextUtils;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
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

public final class TimeStructureRequest extends ApiRequest {

    /**
     * Each parameter has its own rule for when it is left out, so check them one by one before
     * changing this constructor.
     */
    public TimeStructureRequest(
            String beginDate, 
            String endDate, 
            String interval, 
            String bigClassId, 
            String classId,
            Long familyId
            ) {
        super("GET");
        // beginDate is skipped only when null, so an empty string is still sent as an empty value.
        // The later text fields use TextUtils.isEmpty and skip "" as well.
        if(beginDate != null){
            setRequestParam("beginDate", beginDate);
        }
        // endDate is passed on without any check.
        setRequestParam("endDate", endDate);
        if(!TextUtils.isEmpty(interval)){
            setRequestParam("interval", interval);
        }
        if(!TextUtils.isEmpty(classId)){
            setRequestParam("classId", classId);
        }
        if(familyId != null){
            setRequestParam("familyId", String.valueOf(familyId));
        }
        if(!TextUtils.isEmpty(bigClassId)){
            setRequestParam("bigClassId", bigClassId);
        }
    }
    
    @Override
    public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        return fetchTimeStructure(session);
    }

    /**
     * Returns the whole parsed object, not a nested field, once its code has been checked.
     */
    public SPhotoTimeStructure fetchTimeStructure(Session session) throws ECloudResponseException, ClientProtocolException, 
    IOException, CancellationException, IllegalArgumentException {
        prepareRequest(session, "elastic/getYuntuTimeStructure.action");
        
        InputStream responseStream = send("http://api.cloud.189.cn/elastic/getYuntuTimeStructure.action");
        
        if ( mbCancelled ) {
            throw new CancellationException();
        }
        
        if ( responseStream == null ) {
            throw new ECloudResponseException("No response content!");
        }
        
        Gson gson = new GsonBuilder().setPrettyPrinting().
                disableHtmlEscaping().
                create();
        SPhotoTimeStructure result = null;
        try{
        	String resultStr = StreamUtils.inputStream2String(responseStream);
        	Logger.d(getClass().getSimpleName(), "response:"+(resultStr==null?"null":resultStr));
            result = gson.fromJson(resultStr, SPhotoTimeStructure.class);
            // A null result and a null code both fail this test. A null result gives
            // "UnknownError", while a wrong code carries the server's code and message.
            if(null == result || !"success".equals(result.code)){
                if(result != null){
                    throw new ECloudResponseException(result.code,result.message);
                }else{
                    throw new ECloudResponseException("UnknownError");
                }
            }
        }catch (Exception e){
        	// The exceptions thrown just above are caught here and rethrown unchanged by the first
        	// instanceof test.
        	Logger.d(getClass().getSimpleName(), "exception:"+(e==null?"null":e.getMessage()));
        	if(e instanceof ECloudResponseException){
        	    throw (ECloudResponseException) e;
        	}
        	if(e instanceof IOException){
        	    throw (IOException) e;
        	}
        	// Other failures, such as a Gson syntax error, keep only the exception message and
        	// lose their type.
        	throw new ECloudResponseException(e.getMessage());
        }
        
        // Non-null here, with code equal to "success".
        return result;
        
    }
}
