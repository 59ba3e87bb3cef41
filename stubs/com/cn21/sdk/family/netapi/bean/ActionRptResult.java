// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

public class ActionRptResult {
    public int reportSwitch;
    public int dataReportingInterval;
    public int speedSampleInterval;
    public int speedSampleDataLimit;
    public int transferErrorDataLimit;
}
