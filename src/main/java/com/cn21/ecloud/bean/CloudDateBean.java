/*
 * Serializable group of cloud File entries with location, operation-time and time marks plus a
 * count; FileList starts empty rather than null.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.File;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudDateBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String locaMark;
	public String OpTime;
	public String timeMark;
	
	public long count;
	
	public List<File> FileList = new ArrayList<File>(); 

}
