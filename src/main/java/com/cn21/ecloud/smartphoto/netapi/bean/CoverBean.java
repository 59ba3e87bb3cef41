package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;

/**
 * The cover of one album of a tag: its category, name, cover file and, for a person, the face
 * area of the cover.
 */
public class CoverBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String categoryId;
	private String className;
	private long fileId;
	private String faceData;
	private boolean person;

	public String getCategoryId() {
		return categoryId;
	}

	public String getClassName() {
		return className;
	}

	public long getFileId() {
		return fileId;
	}

	public String getFaceData() {
		return faceData;
	}

	public boolean isPerson() {
		return person;
	}
}
