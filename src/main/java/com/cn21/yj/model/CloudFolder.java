/*
 * Fields of one cloud folder entry; its size is kept as text.
 */
package com.cn21.yj.model;

public class CloudFolder {
    public String packageId;
    public String packageName;
    public String size;
    public String createDate;
    public String lastOpTime;
}
