/*
 * Takes one list request and reports the resulting FileList through the given callback.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.sdk.family.common.CallBack;

/**
 * 视频文件 查询器
 */
public interface VideoLoader2 {
	void loadFiles(ListMediaRequestParam request, CallBack<FileList> cb);
}
