/*
 * Turns a failure reported by the cloud API into a checked exception that carries a numeric code
 * next to its message. The string constructor passes the server's reason text to parseReason,
 * which compares it against a fixed set of names and returns the matching constant. The int
 * constructor stores a code as given, and the message-only constructor records UNKNOWN_ERROR.
 * Callers read the code back through getReason and branch on the public constants.
 */
package com.cn21.ecloud.netapi.exception;

/**
 * <p>
 * Cloud API 错误码
 * </p>
 */
public class ECloudResponseException extends Exception {
	/**
	 * 频繁操作，禁止访问
	 */
	public static final int ACCESS_DENY_OF_HIGH_FREQUENCY = 1;
	/**
	 * 文件已存在
	 */
	public static final int FILE_ALREADY_EXISTS = 2;
	/**
	 * 找不到文件
	 */
	public static final int FILE_NOT_FOUND = 3;
	/**
	 * 文件过大
	 */
	public static final int FILE_TOO_LARGE = 4;
	/**
	 * 存储空间不足
	 */
	public static final int INSUFFICIENT_STORAGE_SPACE = 5;
	/**
	 * 内部错误
	 */
	public static final int INTERNAL_ERROR = 6;
	/**
	 * 请求参数错误
	 */
	public static final int INVALID_ARGUMENT = 7;
	/**
	 * 请求密码错误
	 */
	public static final int INVALID_PASSWORD = 8;
	/**
	 * 无效的SessionKey
	 */
	public static final int INVALID_SESSION_KEY = 9;
	/**
	 * 无效的签名
	 */
	public static final int INVALID_SIGNATURE = 10;
	/**
	 * 无效移动
	 */
	public static final int MOVE_FILE_VALID_ERROR = 11;
	/**
	 * 用户不存在
	 */
	public static final int NO_SUCH_USER = 12;
	/**
	 * 父id对应项不是文件夹
	 */
	public static final int PARENT_NOT_FOLDER = 13;
	/**
	 * 不能操作别人资源
	 */
	public static final int PERMISSION_DENIED = 14;
	/**
	 * 服务未开通
	 */
	public static final int SERVICE_NOT_OPEN = 15;
	/**
	 * 文件上传验证失败
	 */
	public static final int UPLOAD_FILE_VERIFY_FAILED = 16;
	/**
	 * 未知错误
	 */
	public static final int UNKNOWN_ERROR = 17;
	/**
	 * 上传文件不存在
	 */
	public static final int UPLOAD_FILE_NOT_FOUND = 18;
	/**
	 * 文件上传保存失败
	 */
	public static final int UPLOAD_FILE_SAVE_FAILED = 19;
	/**
	 * 验证码错误
	 */
	public static final int INVALID_VERIFY_CODE = 20;
	/**
	 * 安全接入登录超时
	 */
	public static final int SAFE_ACCESS_LOGIN_TIMEOUT = 21;
	/**
	 * 未绑定微博帐号
	 */
	public static final int NO_MICROBLOG_BIND = 22;
	/**
	 * 微博认证失败
	 */
	public static final int MICROBLOG_AUTH_FAILED = 23;
	/**
	 * app签名错误
	 */
	public static final int APP_SIGNATURE_VERIFY_FAILED = 24;
	/**
	 * 销售品未通过审核
	 */
	public static final int APP_SALE_PROD_VERIFY_FAILED = 25;
	/**
	 * 应用无法对应的销售品
	 */
	public static final int SALE_PROD_NOT_FOUND = 26;
	/**
	 * 父目录不存在或不可用
	 */
	public static final int INVALID_PARENT_FOLDER = 27;
	/**
	 * 兑换过
	 */
	public static final int CARD_EXCHANGED = 28;
	/**
	 * 充值卡不存在
	 */
	public static final int CARD_NOT_FOUND = 29;
	/**
	 * 不符合充值营销规则
	 */
	public static final int NOT_MEET_CARD_MARKETING_RULES = 30;
	/**
	 * 超过该充值卡使用限制
	 */
	public static final int EXCEED_CARD_USE_LIMIT = 31;
	/**
	 * 今日兑换、使用充值卡次数超限
	 */
	public static final int OVER_LIMIT_TIMES = 32;

	/**
	 * 会员信息不存在
	 */
	public static final int MEMBER_INFO_NOT_EXIST = 219;
	
	/**
	 * Set once by whichever constructor runs and never changed afterwards; it holds one of the
	 * constants above or, through the int constructor, any value the caller passes.
	 */
	private int mErrorCode;
	
	/**
	 * The reason string decides the code and the message becomes the Throwable message; for
	 * example, reason "FileNotFound" gives getReason() == 3 whatever the message says.
	 */
	public ECloudResponseException(String reason, String message) {
		super(message);
		mErrorCode = parseReason(reason);
	}
	
	/**
	 * No check is made that errorCode is one of the constants, so this constructor is the only way
	 * MEMBER_INFO_NOT_EXIST (219), or any other value outside parseReason's table, can end up in
	 * the exception.
	 */
	public ECloudResponseException(int errorCode, String message) {
		super(message);
		mErrorCode = errorCode;
	}
	
	/**
	 * Used when no reason is known; getReason() then returns 17.
	 */
	public ECloudResponseException(String message) {
		super(message);
		mErrorCode = UNKNOWN_ERROR;
	}

	/**
	 * Returns the numeric code, not the reason string given to the first constructor, which is not
	 * kept.
	 */
	public int getReason() {
		return mErrorCode;
	}
	
	/**
	 * Each comparison puts the literal first, so a null reason matches nothing and falls through
	 * to UNKNOWN_ERROR instead of throwing. Matching is exact and case-sensitive, so
	 * "fileNotFound" or a name with trailing spaces also yields 17. The literals are distinct, so
	 * the order of the branches does not change the result.
	 */
	protected static final int parseReason(String reason) {
		// This default is kept when no branch matches; the explicit "UnknownError" branch below
		// yields the same 17.
		int value = UNKNOWN_ERROR;
		if ("AccessDenyOfHighFrequency".equals(reason)) {
			value = ACCESS_DENY_OF_HIGH_FREQUENCY;
		} else if ("FileAlreadyExists".equals(reason)) {
			value = FILE_ALREADY_EXISTS;
		} else if ("FileNotFound".equals(reason)) {
			value = FILE_NOT_FOUND;
		} else if ("FileTooLarge".equals(reason)) {
			value = FILE_TOO_LARGE;
		} else if ("InsufficientStorageSpace".equals(reason)) {
			value = INSUFFICIENT_STORAGE_SPACE;
		} else if ("InternalError".equals(reason)) {
			value = INTERNAL_ERROR;
		} else if ("InvalidArgument".equals(reason)) {
			value = INVALID_ARGUMENT;
		} else if ("InvalidPassword".equals(reason)) {
			value = INVALID_PASSWORD;
		} else if ("InvalidSessionKey".equals(reason)) {
			value = INVALID_SESSION_KEY;
		} else if ("InvalidSignature".equals(reason)) {
			value = INVALID_SIGNATURE;
		} else if ("MoveFileValidError".equals(reason)) {
			value = MOVE_FILE_VALID_ERROR;
		} else if ("NoSuchUser".equals(reason)) {
			value = NO_SUCH_USER;
		} else if ("ParentNotFolder".equals(reason)) {
			value = PARENT_NOT_FOLDER;
		} else if ("PermissionDenied".equals(reason)) {
			value = PERMISSION_DENIED;
		} else if ("ServiceNotOpen".equals(reason)) {
			value = SERVICE_NOT_OPEN;
		} else if ("UploadFileVerifyFailed".equals(reason)) {
			value = UPLOAD_FILE_VERIFY_FAILED;
		} else if ("UnknownError".equals(reason)) {
			value = UNKNOWN_ERROR;
		} else if ("UploadFileNotFound".equals(reason)) {
			value = UPLOAD_FILE_NOT_FOUND;
		} else if ("UploadFileSaveFailed".equals(reason)) {
			value = UPLOAD_FILE_SAVE_FAILED;
		} else if ("InvalidVerifyCode".equals(reason)) {
			value = INVALID_VERIFY_CODE;
		} else if ("SafeAccessLoginTimeout".equals(reason)) {
			value = SAFE_ACCESS_LOGIN_TIMEOUT;
		} else if ("NoMicroblogBind".equals(reason)) {
			value = NO_MICROBLOG_BIND;
		} else if ("MicroblogAuthFailed".equals(reason)) {
			value = MICROBLOG_AUTH_FAILED;
		} else if ("AppSignatureVerifyFailed".equals(reason)) {
			value = APP_SIGNATURE_VERIFY_FAILED;
		} else if ("AppSaleProdVerifyFailed".equals(reason)) {
			value = APP_SALE_PROD_VERIFY_FAILED;
		} else if ("SaleProdNotFound".equals(reason)) {
			value = SALE_PROD_NOT_FOUND;
		} else if ("InvalidParentFolder".equals(reason)) {
			value = INVALID_PARENT_FOLDER;
		} else if ("CardExchanged".equals(reason)) {
			value = CARD_EXCHANGED;
		} else if ("CardNotFound".equals(reason)) {
			value = CARD_NOT_FOUND;
		} else if ("NOT_MEET_CARD_MARKETING_RULES".equals(reason)) {
			value = NOT_MEET_CARD_MARKETING_RULES;
		} else if ("ExceedCardUseLimit".equals(reason)) {
			value = EXCEED_CARD_USE_LIMIT;
		} else if ("OverLimitTimes".equals(reason)) {
			value = OVER_LIMIT_TIMES;
		}
		return value;
	}
}
