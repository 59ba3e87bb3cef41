// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class AdDataBean implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public List<ProvinceAdDataBean> province = new ArrayList<ProvinceAdDataBean>();
}
