/*
 * Holds the big-class cover answer. Gson puts the JSON "code" and "message" into the underscored
 * fields, and the covers go into list.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The big-class covers: {code, message, list}.
 */
public class MultiBigCoverList implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("code")
	public String _code;
	@SerializedName("message")
	public String _message;
	public List<MultiBigCoverFiles> list = new ArrayList<MultiBigCoverFiles>();

	public boolean succeeded() {
		// Constant-first equals returns false instead of throwing when the code is missing.
		return "success".equals(_code);
	}
}
