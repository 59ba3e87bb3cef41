/*
 * Serializable record of one folder, with ids, dates, thumbnail URLs and a checked flag.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class Folder implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public int fileCount;
    public long parentId;
    public String lastOpTime;
    public String createDate;
    /**
     * Null until a listing is assigned; FileList in turn holds Folder objects, so the two types
     * can nest.
     */
    public FileList fileList = null;
    public String path;
    public String rev;
    public String userId;
    public String smallUrl;
    public String mediumUrl;
    public String largeUrl;
    public String xlargeUrl;
    public long groupSpaceId;
    public boolean checked;
}
