/*
 * Serializable record of one video album entry, with ids, texts and integer flags and codes.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class AppStoreVideo implements Serializable {

    public long albumsId;
    public String albumName;
    public int programsCount;
    public String coverUrl;
    public String saleIntro;
    public String categoryName;
    public String albumIntro;
    public int isPaid;
    /**
     * categoryId is a boxed Long, so unlike the other ids it can be null.
     */
    public Long categoryId;
    public int contentType;
    public int terminalType;
    public long providerId;
}
