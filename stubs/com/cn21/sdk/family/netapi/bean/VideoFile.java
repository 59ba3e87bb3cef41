// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoFile {
    public long id;
    public String name;
    public String createTime;

    /** The videos as files (media type 3), in the same order. */
    public static List<File> translateToFileList(List<VideoFile> videoFiles) {
        List<File> files = new ArrayList<File>();
        if (videoFiles != null) {
            for (VideoFile video : videoFiles) {
                File file = new File();
                file.id = video.id;
                file.name = video.name;
                file.createDate = video.createTime;
                file.mediaType = 3;
                files.add(file);
            }
        }
        return files;
    }
}
