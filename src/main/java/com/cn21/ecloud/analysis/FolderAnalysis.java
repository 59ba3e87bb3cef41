package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ErrorMessage;
import com.cn21.ecloud.analysis.bean.Folder;

/**
 * A folder's information, for the older requests.
 */
public class FolderAnalysis extends FolderHandler {
	public final ErrorMessage _error = error;
	public final Folder _folder = folder;
}
