/*
 * Holds a list of File beans, created empty rather than null.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class ShareFileList
{
	/** <> 子属性 照片列表</> */
	public ArrayList<File>	fileList	= new ArrayList<>();
}
