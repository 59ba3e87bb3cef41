/*
 * Checked exception for smart-photo service failures that carries an integer error code and an
 * HTTP-style status. Constructors that take a reason string turn it into a code through
 * parseReason. The two-argument status form defaults the code to 6. Constructors without a status
 * argument keep mStatusCode at its initial value of 200.
 */
package com.cn21.ecloud.smartphoto.netapi.exception;

/**
 * 图像管家处理exception
 */
public class SmartPhotoException extends Exception {

	private int mErrorCode;
	private int mStatusCode = 200;

	public SmartPhotoException(int err, String msg, int statusCode) {
		super(msg);
		mErrorCode = err;
		mStatusCode = statusCode;
	}

	public SmartPhotoException(String msg) {
		super(msg);
		mErrorCode = parseReason(msg);
	}

	public SmartPhotoException(String reson, String msg) {
		super(msg);
		mErrorCode = parseReason(reson);
	}

	public SmartPhotoException(String reson, String msg, int statusCode) {
		this(parseReason(reson), msg, statusCode);
	}
	
	// 6: default server error code
	public SmartPhotoException(String msg,int statusCode) {
		this(6, msg,statusCode);
	}

	/**
	 * 
	 * @return 返回错误码
	 */
	public int getReason() {

		return mErrorCode;
	}

	/**
	 * Exact, case-sensitive match against known reason names, for example "SignatureError" gives 1
	 * and "ServerInternalError" gives 13. Code 6 is never matched by name; any other string,
	 * including null, falls through to it.
	 */
	protected final static int parseReason(String reason) {

		if ("SignatureError".equals(reason)) return 1;
		if ("NullParameters".equals(reason)) return 2;
		if ("GetParametersFailed".equals(reason)) return 3;
		if ("RequestHeaderError".equals(reason)) return 4;
		if ("TimestampExpired".equals(reason)) return 5;
		if ("ClientTypeError".equals(reason)) return 7;
		if ("GeneratePreviewError".equals(reason)) return 8;
		if ("InvalidAlbumName".equals(reason)) return 9;
		if ("UserApplyNoneError".equals(reason)) return 10;
		if ("GetSignatureFailed".equals(reason)) return 11;
		if ("UserApplyExistsError".equals(reason)) return 12;
		if ("ServerInternalError".equals(reason)) return 13;
		
		//缺省的服务器返回
        return 6;
	}
}
