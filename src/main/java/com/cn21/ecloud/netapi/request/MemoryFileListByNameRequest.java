/*
 * Searches album files by keyword with a GET prepared from the session and returns the photo file
 * list from a JSON answer. The constructor always sends the keyword, the date range and the page.
 * It adds each location filter, the album, the file type and the family only when given. execute
 * reads the body to a string inside try/finally, so the stream is closed even if reading fails,
 * then lets Gson map the string into a MemoryAlbumFileResult.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.bean.MemoryAlbumFileResult;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.StreamUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 按关键字搜索图集文件，条件与 ListAlbumFileRequest 相同
 */
public class MemoryFileListByNameRequest extends ApiRequest {

    public MemoryFileListByNameRequest(String keyword, String beginDate, String endDate, String country,
            String province, String city, String district, String business, String poiName, int pageNum,
            int pageSize, Long familyId, String albumId, Long fileType) {
        super("GET");
        setRequestParam("keyword", keyword);
        setRequestParam("beginDate", beginDate);
        setRequestParam("endDate", endDate);
        // Name and value pairs let one loop skip every null filter; with only city set, for
        // example, just city is added from this table.
        String[][] optional = { { "country", country }, { "province", province }, { "city", city },
                { "district", district }, { "business", business }, { "poiName", poiName }, { "albumId", albumId } };
        for (String[] param : optional) {
            if (param[1] != null) {
                setRequestParam(param[0], param[1]);
            }
        }
        if (fileType != null) {
            setRequestParam("fileType", String.valueOf(fileType));
        }
        if (familyId != null) {
            setRequestParam("familyId", String.valueOf(familyId));
        }
        setRequestParam("pageNum", String.valueOf(pageNum));
        setRequestParam("pageSize", String.valueOf(pageSize));
    }

    @Override
    public Object execute(Session2 session) throws ECloudResponseException, IOException, CancellationException {
        prepareRequest(session, "elastic/searchAlbumFile.action");
        InputStream is = send("http://api.cloud.189.cn/elastic/searchAlbumFile.action");
        // On cancellation, any stream that did arrive is closed before throwing.
        if (mbCancelled) {
            if (is != null)
                is.close();
            throw new CancellationException();
        }
        if (is == null)
            throw new ECloudResponseException("No response content!");

        String resultStr;
        try {
            resultStr = StreamUtils.inputStream2String(is);
        } finally {
            is.close();
        }
        MemoryAlbumFileResult result = new Gson().fromJson(resultStr, MemoryAlbumFileResult.class);
        // A body with no JSON value gives null and is reported as UnknownError.
        if (result == null) {
            throw new ECloudResponseException("UnknownError");
        }
        // Only a code of exactly "success" counts; any other code, null included, is thrown with
        // the server's message.
        if (!"success".equals(result.code)) {
            throw new ECloudResponseException(result.code, result.message);
        }
        return result.photoFileList;
    }
}
