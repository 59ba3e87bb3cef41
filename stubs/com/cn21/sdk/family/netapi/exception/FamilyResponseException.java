// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): an error answered by the family cloud,
// its textual reason mapped to the numeric reasons that the app reads.
package com.cn21.sdk.family.netapi.exception;

public class FamilyResponseException extends Exception {
    public static final int UNKNOWN_ERROR = 0;
    public static final int INVALID_ARGUMENT = 1;
    public static final int INTERNAL_ERROR = 2;
    public static final int FILE_NOT_FOUND = 10;
    public static final int FILE_ALREADY_EXISTS = 15;
    public static final int MEMBER_INFO_NOT_EXIST = 26;
    public static final int MEMBER_ALREADY_EXISTS = 27;
    public static final int MEMBER_COUNT_OVER_LIMIT = 29;
    public static final int ACCESS_DENY_OF_HIGH_FREQUENCY = 38;
    public static final int FILE_TOO_LARGE = 43;
    public static final int INSUFFICIENT_STORAGE_SPACE = 49;
    public static final int INVALID_PASSWORD = 54;
    public static final int INVALID_SESSION_KEY = 55;
    public static final int INVALID_SIGNATURE = 56;
    public static final int NO_SUCH_USER = 58;
    public static final int PARENT_NOT_FOLDER = 59;
    public static final int PERMISSION_DENIED = 60;
    public static final int SERVICE_NOT_OPEN = 62;
    public static final int VIDEO_TRANSCODING = 91;
    public static final int FAMILY_EXPIRED = 103;
    public static final int ORDER_IN_PROGRESS = 104;
    public static final int ALREADY_ORDERED = 106;
    public static final int WEAK_PASSWORD = 115;
    public static final int INVALID_ID_CARD = 117;
    public static final int INVALID_VERIFY_CODE = 123;
    public static final int SMS_OVER_LIMIT = 125;
    public static final int ALREADY_SUBMITTED = 136;

    private static final String[] NAMES = {"InvalidArgument", "InternalError", "FileNotFound", "FileAlreadyExists",
            "MemberInfoNotExist", "MemberAlreadyExists", "MemberCountOverLimit", "AccessDenyOfHighFrequency",
            "FileTooLarge", "InsufficientStorageSpace", "InvalidPassword", "InvalidSessionKey", "InvalidSignature",
            "NoSuchUser", "ParentNotFolder", "PermissionDenied", "ServiceNotOpen", "VideoTranscoding",
            "FamilyExpired", "OrderInProgress", "AlreadyOrdered", "WeakPassword", "InvalidIdCard",
            "InvalidVerifyCode", "SmsOverLimit", "AlreadySubmitted"};
    private static final int[] CODES = {INVALID_ARGUMENT, INTERNAL_ERROR, FILE_NOT_FOUND, FILE_ALREADY_EXISTS,
            MEMBER_INFO_NOT_EXIST, MEMBER_ALREADY_EXISTS, MEMBER_COUNT_OVER_LIMIT, ACCESS_DENY_OF_HIGH_FREQUENCY,
            FILE_TOO_LARGE, INSUFFICIENT_STORAGE_SPACE, INVALID_PASSWORD, INVALID_SESSION_KEY, INVALID_SIGNATURE,
            NO_SUCH_USER, PARENT_NOT_FOLDER, PERMISSION_DENIED, SERVICE_NOT_OPEN, VIDEO_TRANSCODING,
            FAMILY_EXPIRED, ORDER_IN_PROGRESS, ALREADY_ORDERED, WEAK_PASSWORD, INVALID_ID_CARD,
            INVALID_VERIFY_CODE, SMS_OVER_LIMIT, ALREADY_SUBMITTED};

    private final int reason;

    public FamilyResponseException(String code, String message) {
        super(message);
        int value = UNKNOWN_ERROR;
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(code)) {
                value = CODES[i];
            }
        }
        this.reason = value;
    }

    public int getReason() {
        return reason;
    }
}
