/*
 * Exception that carries an integer error code and an optional cause; the code-only constructor
 * builds the message "err=<code>".
 */
package com.cn21.phoenix.error;

public class PatchException extends Exception {
    public int code = -1;
    public Throwable cause = null;

    public PatchException(int code) {
        this(code, "err="+code, null);
    }

    public PatchException(int code, String detailMessage, Throwable cause) {
        super(detailMessage);
        this.code = code;
        this.cause = cause;
    }
}
