// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class PhotoFile {
    public long phFileId;
    public String shootTime;
    public String createTime;

    /** The photos as files (media type 1), in the same order. */
    public static List<File> translateToFileList(List<PhotoFile> photoFiles) {
        List<File> files = new ArrayList<File>();
        if (photoFiles != null) {
            for (PhotoFile photo : photoFiles) {
                File file = new File();
                file.id = photo.phFileId;
                file.createDate = photo.createTime;
                file.mediaType = 1;
                files.add(file);
            }
        }
        return files;
    }
}
