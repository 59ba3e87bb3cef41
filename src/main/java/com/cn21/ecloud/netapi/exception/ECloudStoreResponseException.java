/*
 * Carries a numeric status code from the XStore service as a checked exception, with getReason
 * returning the stored code. The constructors take either a code with a message, a code alone, or
 * a message alone; the message-only form records UNKNOWN_ERROR (-1). parseReason is a separate
 * static lookup that turns any of the listed codes into a fixed Chinese description. It returns
 * the unknown-error text for anything it does not list.
 */
package com.cn21.ecloud.netapi.exception;

/**
 * <p>
 * XStore错误码
 * </p>
 */
public class ECloudStoreResponseException extends Exception {
	/**
	 * 成功
	 */
	public static final int SUCESSS = 1000000;
	/**
	 * 系统错误
	 */
	public static final int SYSTEM_ERROR = 1000001;
	/**
	 * 过期的令牌
	 */
	public static final int EXPIRED_TOKEN = 1000002;
	/**
	 * 无效的参数
	 */
	public static final int INVALID_PARAM = 1000003;
	/**
	 * 无效的请求头
	 */
	public static final int INVALID_HEAD_SIGNATURE = 1000004;
	/**
	 * 无效的签名
	 */
	public static final int INVALID_SIGNATURE = 1000005;
	/**
	 * 专辑存在
	 */
	public static final int INVALID_ADD_ALBUM = 1000006;
	/**
	 * 无效的令牌
	 */
	public static final int INVALID_TOKEN = 1000007;
	/**
	 * 专辑已订阅
	 */
	public static final int ALBUM_ALREADY_SUBSCRIBE = 1000009;
	/**
	 * 专辑不存在
	 */
	public static final int INVALID_ALBUM = 1000010;
	/**
	 * 入库操作失败
	 */
	public static final int INVALID_WRITE_DB = 1000011;
	/**
	 * 删除失败
	 */
	public static final int INVALID_DELTE = 1000012;
	/**
	 * 令牌校验失败
	 */
	public static final int INVALID_FAILED_TOKEN = 401;
	/**
	 * 未知错误
	 */
	public static final int UNKNOWN_ERROR = -1;
	/**
	 * 获取喜马拉雅播放地址失败
	 */
	public static final int XMLY_FAIL_TO_GET_PLAY_URL = 1001001;
	/**
	 * 获取喜马拉雅接口数据异常
	 */
	public static final int XMLY_API_ERROR = 1001002;
	/**
	 * 喜马拉雅上传数据失败
	 */
	public static final int XMLY_API_UPLOAD_ERROR = 1001003;
	/**
	 * banner超出配置个数
	 */
	public static final int BANNER_MAX_LIMIT_ERROR = 1003001;
	/**
	 * 上传失败
	 */
	public static final int UPLOAD_FILE_FAILED = 1004001;
	/**
	 * 后缀名不合法
	 */
	public static final int UPLOAD_FILE_NAME_INVALID = 1004002;
	/**
	 * 文件来源不合法
	 */
	public static final int UPLOAD_FILE_INVALID_SOURCE = 1004003;
	/**
	 * 下载失败
	 */
	public static final int DOWNLOAD_FILE_FAILED = 1004004;
	/**
	 * 获取下载地址失败
	 */
	public static final int GET_DOWNLOAD_URL_FAILED = 1004006;
	/**
	 * 上传图片格式不正确
	 */
	public static final int UPLOAD_PICTURE_FORMAT_ERROR = 1004008;
	/**
	 * 上传文件为null
	 */
	public static final int UPLOAD_FILE_NULL = 1004009;
	/**
	 * 上传文件过大
	 */
	public static final int UPLOAD_FILE_EXCEED_MAX = 1004010;
	/**
	 * 该分类已经存在于专栏中
	 */
	public static final int CATEGORY_NAME_ALREADY_EXIST_IN_SPECIAL_COLUMN = 1005001;
	/**
	 * 该分类已经存在于专区中
	 */
	public static final int CATEGORY_NAME_ALREADY_EXIST_IN_REGION = 1005002;
	/**
	 * 分类名重复
	 */
	public static final int CATEGORY_NAME_ALREADY_EXIST = 1005003;
	/**
	 * 用户信息修改失败
	 */
	public static final int USER_INFO_MODIFY_ERROR = 1006002;
	/**
	 * 用户登陆失败，Token过期
	 */
	public static final int EXPIRED_TOKEN_LOGIN = 1006003;
	/**
	 * 用户密码错误
	 */
	public static final int USER_PASSWORD_ERROR = 1006004;
	/**
	 * 用户已存在
	 */
	public static final int USER_ALREADY_EXIST = 1006005;
	/**
	 * 用户注册失败
	 */
	public static final int USER_REGISTER_FAILED = 1006006;
	/**
	 * 用户不存在
	 */
	public static final int USER_NOT_FOUND = 1006007;
	/**
	 * 用户信息重置失败
	 */
	public static final int USER_INFO_RESET_FAILED = 1006008;

	
	/**
	 * Holds the raw code exactly as passed; nothing checks it against the constants, so any int,
	 * including SUCESSS, can be stored.
	 */
	private int mErrorCode;
	
	public ECloudStoreResponseException(int errorCode, String message) {
		super(message);
		mErrorCode = errorCode;
	}
	
	/**
	 * Calls the no-argument super constructor, so getMessage() returns null and only the code
	 * identifies the failure.
	 */
	public ECloudStoreResponseException(int errorCode) {
		super();
		mErrorCode = errorCode;
	}
	
	/**
	 * Records UNKNOWN_ERROR, which is -1 here rather than a value in the 1000000 range.
	 */
	public ECloudStoreResponseException(String message) {
		super(message);
		mErrorCode = UNKNOWN_ERROR;
	}

	/**
	 * Returns the stored code unchanged; because parseReason is protected, its description lookup
	 * is reachable from this package and from subclasses.
	 */
	public int getReason() {
		return mErrorCode;
	}
	
	/**
	 * Looks up a description by exact code through a switch. Each case label must be a
	 * compile-time constant, and two constants sharing a value would stop the switch from
	 * compiling, so new codes need unique values. Codes with no case, such as 1000008 or 1004005,
	 * fall to the initial default.
	 */
	protected static final String parseReason(int reason) {
		// Returned unchanged when no case matches, and equal to the text of the UNKNOWN_ERROR
		// case, so -1 and any unlisted code give the same result.
		String value = "未知错误";
		switch (reason) {
		// 401 sits outside the seven-digit blocks but is matched like any other case; case order
		// does not affect the result because each label is distinct.
		case INVALID_FAILED_TOKEN:
			value = "Token校验失败";
			break;
		// The success code is listed too, so parseReason(1000000) returns the text for success
		// rather than the default.
		case SUCESSS:
			value = "成功";
			break;
		case SYSTEM_ERROR:
			value = "网络超时或平台系统错误";
			break;
		case EXPIRED_TOKEN:
			value = "Token过期失效";
			break;
		case INVALID_PARAM:
			value = "传入的请求参数不正确";
			break;
		case INVALID_HEAD_SIGNATURE:
			value = "API服务端请求头签名异常";
			break;
		case INVALID_SIGNATURE:
			value = "签名无效";
			break;
		case INVALID_TOKEN:
			value = "Token无效";
			break;
		case INVALID_ADD_ALBUM:
			value = "专辑已存在,不允许重复添加";
			break;
		case ALBUM_ALREADY_SUBSCRIBE:
			value = "专辑存在，专辑已订阅";
			break;
		case INVALID_ALBUM:
			value = "专辑不存在";
			break;
		case INVALID_WRITE_DB:
			value = "入库操作失败";
			break;
		case INVALID_DELTE:
			value = "删除失败";
			break;
		case UNKNOWN_ERROR:
			value = "未知错误";
			break;
		case XMLY_FAIL_TO_GET_PLAY_URL:
			value = "获取喜马拉雅播放地址失败";
			break;
		case XMLY_API_ERROR:
			value = "获取喜马拉雅接口数据异常";
			break;
		case XMLY_API_UPLOAD_ERROR:
			value = "调用喜马拉雅播放数据回传API上传数据失败";
			break;
		case BANNER_MAX_LIMIT_ERROR:
			value = "banner超出配置个数";
			break;
		case UPLOAD_FILE_FAILED:
			value = "上传失败";
			break;
		case UPLOAD_FILE_NAME_INVALID:
			value = "后缀名不合法";
			break;
		case UPLOAD_FILE_INVALID_SOURCE:
			value = "文件来源不合法";
			break;
		case DOWNLOAD_FILE_FAILED:
			value = "下载失败";
			break;		
		case GET_DOWNLOAD_URL_FAILED:
			value = "获取下载地址失败";
			break;
		case UPLOAD_PICTURE_FORMAT_ERROR:
			value = "上传图片格式不正确";
			break;
		case UPLOAD_FILE_NULL:
			value = "上传文件为null";
			break;
		// Example: parseReason(1004010) jumps straight here and returns the text for an oversized
		// upload, while 1004011 finds no case and returns the default.
		case UPLOAD_FILE_EXCEED_MAX:
			value = "上传文件过大";
			break;
		case CATEGORY_NAME_ALREADY_EXIST_IN_SPECIAL_COLUMN:
			value = "该分类已经存在于专栏中";
			break;
		case CATEGORY_NAME_ALREADY_EXIST_IN_REGION:
			value = "该分类已经存在于专区中";
			break;
		case CATEGORY_NAME_ALREADY_EXIST:
			value = "分类名重复";
			break;
		case USER_INFO_MODIFY_ERROR:
			value = "用户信息修改失败";
			break;
		case EXPIRED_TOKEN_LOGIN:
			value = "用户登陆失败，Token过期";
			break;
		case USER_PASSWORD_ERROR:
			value = "用户密码错误";
			break;
		case USER_ALREADY_EXIST:
			value = "用户已存在";
			break;
		case USER_REGISTER_FAILED:
			value = "用户注册失败";
			break;
		case USER_NOT_FOUND:
			value = "用户不存在";
			break;
		case USER_INFO_RESET_FAILED:
			value = "用户信息重置失败";
			break;
		}
		// Never null, since every path assigns a literal before reaching here.
		return value;
	}
}
