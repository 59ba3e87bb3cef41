/*
 * Base for response objects that may carry their status in lowercase code and msg fields or in
 * uppercase CODE and MSG fields.
 */
package com.cn21.yj.app.base;

import android.text.TextUtils;

public class BaseEntity {

    public static final int SUCCESS = 0;

    public int code = -1;
    public String msg;
    public int CODE = -1;
    public String MSG;

    public int getCode() {
        // -1 means code was never set. For example, code=-1 and CODE=0 gives 0.
        return -1 != code ? code : CODE;
    }

    public String getMsg() {
        return !TextUtils.isEmpty(msg) ? msg : MSG;
    }
}
