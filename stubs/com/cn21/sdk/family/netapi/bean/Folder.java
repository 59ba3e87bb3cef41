// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

public class Folder {
    public long id;
    public String name;
    public String path;
    public long rev;
    public String createDate;
    public String lastOpTime;
    public long parentFolderId;
    public FileList fileList;
}
