/*
 * Album header with public fields; endTime is a java.util.Date, while the texts are strings.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.Date;

public class AppStoreVideoAlbums {
    public long id;
    public String coverUrl;
    public String albumName;
    public String albumIntro;
    public String providerName;
    public String saleIntro;
    public int isPaid;
    public int programsCount;
    public Date endTime;
}
