package com.cn21.ecloud.utils;

import com.cn21.ecloud.util2.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * The MD5 of a file, as the older transfer tasks check it.
 */
public class Md5Builder {

	public String build(File file) throws IOException {
		return new FileUtil().getFileMd5(file);
	}
}
