// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

public class FamilyClientVersionCheck {
    public String cientVersion;
    public String upgrade;
    public String upgradeTip;
    public String downloadUrl;
    public String md5;
    public Long installFileSize;

    /** "0": an update is offered. */
    public boolean needUpdated() {
        return "0".equals(upgrade);
    }

    /** "1": the update is required. */
    public boolean isForceUpdate() {
        return "1".equals(upgrade);
    }
}
