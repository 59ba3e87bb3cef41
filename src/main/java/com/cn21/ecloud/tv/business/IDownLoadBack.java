/*
 * Result callbacks of DownLoadFileProcess, given the activity and the finished path or the file
 * name.
 */
package com.cn21.ecloud.tv.business;

import android.app.Activity;

public interface IDownLoadBack {
	
	void downLoadSuccess(Activity act,String filePath);
	
	void downLoadFailure(Activity act,String fileName);

}
