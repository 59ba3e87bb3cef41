/*
 * Queries the photo and video structure of one album for a date range and returns the parsed
 * MyAlbumPhotoStructure. The constructor fills albumId, the dates and a file-type filter.
 * getPhotoAlbumStructure signs with the action path, sends the request and checks for cancellation
 * and an empty reply. It then parses through MyAlbumPhotoStructureHandler.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.MyAlbumPhotoStructureHandler;
import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.bean.MyAlbumPhotoStructure;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 查询相册中照片视频结构
 * 
 */
public class PhotoAlbumStructureRequest extends ApiRequest
{
	@Override
	public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		return getPhotoAlbumStructure(session);
	}
	
	public PhotoAlbumStructureRequest(long albumId, String beginDate, String endDate, Long fileType) 
	{
		super("GET");
		setRequestParam("albumId", String.valueOf(albumId));
		// beginDate is optional and sent only when non-null; endDate is always set.
		if (beginDate != null)
			setRequestParam("beginDate", beginDate);
		setRequestParam("endDate", endDate);
		// The file-type filter always goes out. A given value such as 2 is sent as "2", while null
		// sends the fixed list "1;0".
		if (null != fileType)
			setRequestParam("fileType", String.valueOf(fileType));
		else 
			setRequestParam("fileType", "1;0");
	}
	
	public MyAlbumPhotoStructure getPhotoAlbumStructure(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		signRequest(session, "photo/getAlbumStructure.action");
		InputStream is = send("http://api.service.example/photo/getAlbumStructure.action");
		MyAlbumPhotoStructure photoStructure;
		if (mbCancelled) 
			throw new CancellationException();

		if (is == null)
			throw new ECloudResponseException("No response content!");

		MyAlbumPhotoStructureHandler handler = new MyAlbumPhotoStructureHandler();
		// Closing in finally releases the stream even if the parser throws. A failed reply then
		// becomes an exception with the server's code and message, and success returns
		// handler.photoStructure.
		try {
			ResponseParser.parser(handler, is);
		} finally {
			is.close();
		}
		if (!handler.succeeded()) 
			throw new ECloudResponseException(handler.error.code, handler.error.message);

		photoStructure = handler.photoStructure;
		return photoStructure;
	}
}
