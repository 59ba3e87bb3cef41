/*
 * Serializable holder for a single play URL string, with no behavior.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class AppStoreVideoPlayTrack implements Serializable {

    public String playUrl;
}
