/*
 * Checks an HTTP status code: 2xx passes and returns false, and any other code always ends in a
 * SmartPhotoException. The error body is parsed as JSON or with ErrorParser, chosen by hasParser.
 */
package com.cn21.ecloud.smartphoto.netapi.request;

import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;
import com.cn21.ecloud.smartphoto.netapi.response.ErrorParser;
import com.cn21.ecloud.smartphoto.netapi.response.ErrorResponse;
import com.cn21.ecloud.smartphoto.netapi.response.JsonResponse;

import java.io.InputStream;

import org.apache.http.HttpStatus;

public class DefaultStatusHandler implements StatusHandler{

	@Override
	public boolean handleStatusCode(int statusCode, InputStream contentStream, boolean hasParser) throws SmartPhotoException {
		// Range check: 200 through 299 pass; 300 and above, or below 200, go to the error path.
		if (statusCode >= HttpStatus.SC_OK
		        && statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {
			// 2xx 无需处理
		}
		else 
		{
			throwECloudResponseException(statusCode, contentStream, hasParser);
		}
		
		return false;
		
	}
	private void throwECloudResponseException(int statusCode, InputStream contentStream, boolean hasParser) throws SmartPhotoException {
		// With no body to parse, the exception carries only the status code.
		if (contentStream == null) {
            throw new SmartPhotoException("StatusCode:" + statusCode + " No response content!", statusCode);
        }
		
		// 不在接口类解析错误，将getCode和getMessage交给实体
		if (hasParser) {
			JsonResponse errorResponse = new JsonResponse();
			String xml = "";
			try {
				xml =errorResponse.inputStream2String(contentStream);
				errorResponse.parser(xml);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If parsing left succeeded() true, no error details were found, so a generic message
			// with the status code is used.
			if(errorResponse.succeeded()) {
				throw new SmartPhotoException("StatusCode:" + statusCode + " Failed to parse error message!", statusCode);
			}else{
				throw new SmartPhotoException(errorResponse.response._code, errorResponse.response._message, statusCode);
			}
		}else {
			// 服务器错误响应，记录原因
			ErrorResponse errorResponse = new ErrorResponse();
			// Same succeeded() rule applies to the non-JSON error body.
			ErrorParser.parser(errorResponse, contentStream);
			if(errorResponse.succeeded()) {
				throw new SmartPhotoException("StatusCode:" + statusCode + " Failed to parse error message!", statusCode);
			}else{
				throw new SmartPhotoException(errorResponse.error.code, errorResponse.error.message, statusCode);
			}
		}	
		
	}

}
