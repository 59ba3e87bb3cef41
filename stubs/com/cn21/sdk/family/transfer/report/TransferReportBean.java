// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a transfer report, serialized with Gson.
package com.cn21.sdk.family.transfer.report;

public class TransferReportBean {
    /** 1 upload, 2 download. */
    public int type;
}
