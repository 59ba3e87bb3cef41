/*
 * Wraps a File with a media type, icon URLs and one attribute.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class MediaFile implements Serializable {
	public File file;
	public int mediaType;
	public ImgIcon iconUrl;
	public MediaAttr mediaAttr;
	
	/**
	 * These are non-static inner classes, so creating one needs an enclosing MediaFile, as in
	 * media.new ImgIcon().
	 */
	public class ImgIcon implements Serializable {
		public String smallUrl;
		public String mediumUrl;
		public String largeUrl;
		public String sixHundredMax;
	}
	
	public class MediaAttr implements Serializable {
		public String name;
		public String streamKind;
		public String value;
	}
}
