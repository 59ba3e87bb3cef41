// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

public class UploadFile {
    public long uploadFileId;
    public String fileUploadUrl;
    public String fileCommitUrl;
    public long size;
    public boolean fileDataExists;
}
