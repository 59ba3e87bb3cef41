// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

public class ProvinceAdDataBean implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String channelId;
    public String coverUrl;
    public String linkUrl;
    public String action;
}
