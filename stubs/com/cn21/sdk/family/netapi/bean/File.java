// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

public class File {
    public long id;
    public String name;
    public long size;
    public String md5;
    public String path;
    public long rev;
    public int mediaType;
    public String createDate;
    public String lastOpTime;
    public long parentFolderId;
    public String smallUrl;
    public String largeUrl;
    public int favoriteLabel;
    public int orientation;
    public Long animeLabel;
}
