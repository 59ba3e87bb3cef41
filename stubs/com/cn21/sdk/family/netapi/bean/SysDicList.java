// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class SysDicList {
    public List<SysDic> sysDicList = new ArrayList<SysDic>();

    /** One entry of the dictionary. */
    public static class SysDic {
        public String dicName;
    }
}
