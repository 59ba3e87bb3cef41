package com.cn21.ecloud.analysis.bean;

public class MediaFile {
	public File file;
	public int mediaType;
	public ImgIcon iconUrl;
	public MediaAttr mediaAttr;
	
	/**
	 * ImgIcon and MediaAttr are inner, non-static classes, so each needs an enclosing MediaFile.
	 */
	public class ImgIcon {
		public String smallUrl;
		public String mediumUrl;
		public String largeUrl;
		public String sixHundredMax;
	}
	
	public class MediaAttr {
		public String name;
		public String streamKind;
		public String value;
	}
}
