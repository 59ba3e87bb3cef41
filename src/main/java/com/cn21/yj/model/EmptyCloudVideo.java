/*
 * A placeholder CloudVideo for one date. Its filename carries a type marker such as TYPE_EMPTY or
 * TYPE_ERROR, and its fileId is empty.
 */
package com.cn21.yj.model;

public class EmptyCloudVideo extends CloudVideo {
    static public String TYPE_EMPTY = "empty";
    static public String TYPE_ERROR = "error";

    public EmptyCloudVideo(String date, String type) {
        this.date = date;
        this.fileId = "";
        this.filename = type;
    }
}
