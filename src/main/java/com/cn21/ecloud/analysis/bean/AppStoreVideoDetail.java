/*
 * Serializable record of one video in an album, linked by albumsId, with size as a float and
 * upload time and duration as strings.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class AppStoreVideoDetail implements Serializable {

    public long fileId;
    public long albumsId;
    public String videoName;
    public String coverUrl;
    public String uploadTime;
    public float videoSize;
    public String videoDuration;
}
