/*
 * Holds the code and message parsed from a server reply, and toString prints both for debug
 * output.
 */
package com.cn21.cn21log;

public class BaseResponse {
    public int code;
    public String message;

    @Override
    public String toString() {
        return "CLogBaseResponse{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
