/*
 * Contract for asynchronously fetching a date-range time structure and a page of picture files,
 * each answered through a CallBack.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure;
import com.cn21.sdk.family.common.CallBack;

public interface FileLoader {
	void loadTimeStructure(String classId, String bigClassId, String startDate, String endDate, CallBack<TimeStructure> cb);

	void loadPicFiles(FileRequestParam request, CallBack<PicFileList> cb);
}
