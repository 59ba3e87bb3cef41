/*
 * Appends a proof to a JSON report: the separator, followed by the MD5 of the JSON joined to the
 * separator and the product tag.
 */
package com.smarthome.librarysdk.report.sign;

import com.smarthome.librarysdk.report.constant.ReportConstants;

public class ReportSigner {

    public static String sign(String json) {
        String signedJson;
        try {
            // json + 分隔符 + md5(json + 分隔符 + productTag)
            signedJson = json + ReportConstants.FIELD_SEPARATOR + Md5Util.md5(json
                    + ReportConstants.FIELD_SEPARATOR + ReportConstants.productTag);
        } catch (Exception e) {
            // If hashing throws, a fixed marker takes the hash's place, so the caller still gets
            // the JSON and a separator.
            signedJson = json + ReportConstants.FIELD_SEPARATOR + "ERROR MD5 Proof";
        }
        return signedJson;
    }

}
