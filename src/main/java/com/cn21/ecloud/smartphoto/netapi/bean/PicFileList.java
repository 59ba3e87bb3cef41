package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a tag's photos by time: {code, message, count, itemId, list}; itemId is the cursor of
 * the next page.
 */
public class PicFileList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private long count;
	private String itemId;
	private List<PicFile> list = new ArrayList<PicFile>();

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public long getCount() {
		return count;
	}

	public String getItemId() {
		return itemId;
	}

	public List<PicFile> getList() {
		return list;
	}

	/**
	 * A photo: its file id, shooting date ("yyyy-MM-dd"), size and md5.
	 */
	public static class PicFile implements Serializable {
		private static final long serialVersionUID = 1L;

		private Long fileId;
		private String date;
		private long fileSize;
		private String md5;

		public Long getFileId() {
			return fileId;
		}

		public void setFileId(long fileId) {
			this.fileId = fileId;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public long getFileSize() {
			return fileSize;
		}

		public String getMd5() {
			return md5;
		}

		/** A photo is shown only when it has a file id. */
		public boolean isValid() {
			return fileId != null && fileId > 0;
		}

		public void update(PicFile other) {
			this.fileId = other.fileId;
			this.date = other.date;
			this.fileSize = other.fileSize;
			this.md5 = other.md5;
		}

		/** The valid photos of a list, in order. */
		public static List<PicFile> translateToValidList(List<PicFile> files) {
			List<PicFile> valid = new ArrayList<PicFile>();
			if (files != null) {
				for (PicFile file : files) {
					if (file != null && file.isValid()) {
						valid.add(file);
					}
				}
			}
			return valid;
		}
	}
}
