/*
 * Holds shared-file records in a list that starts empty, not null.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class BeSharedFileList {

	public ArrayList<BeSharedFile> beSharedFiles = new ArrayList<BeSharedFile>();
}
