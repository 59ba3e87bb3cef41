/*
 * Response wrapper that pairs ret and msg with the video-detail page in data.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class AppStoreVideoDetailListResult implements Serializable {

    public String msg;
    public int ret;
    public AppStoreVideoDetailList data;
}
