/*
 * Maps the JSON code and message fields, each defaulting to an empty string.
 */
package com.cn21.ecloud.smartphoto.netapi.response;

import com.google.gson.annotations.SerializedName;

public class ResponseStatus {

    @SerializedName("code")
    public String _code = "";

    @SerializedName("message")
    public String _message = "";

}
