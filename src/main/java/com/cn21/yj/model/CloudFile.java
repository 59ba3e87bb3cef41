/*
 * Fields of one cloud file entry: id, name, icon link, dates and size.
 */
package com.cn21.yj.model;

public class CloudFile {
    public String id;
    public String name;
    public String iconUrl;
    public String createDate;
    public String lastOpTime;
    public long size;
}
