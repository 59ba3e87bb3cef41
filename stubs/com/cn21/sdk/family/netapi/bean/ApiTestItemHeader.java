// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

public class ApiTestItemHeader implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String appKey;
    public String appSignature;
    public String timestamp;
}
