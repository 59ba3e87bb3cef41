// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): signed thumbnail addresses.
package com.cn21.sdk.family.netapi.service;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.util.HelperUtil;

public class PreviewService {
    /**
     * The address of a thumbnail of the file, size "width_height"; null without a usable session.
     * The signature covers the query, so the address works without headers (for image loaders).
     */
    public static String createImageUrl(long fileId, long familyId, String size, Session session, boolean original) {
        if (session == null || !session.isAvailable()) {
            return null;
        }
        String date = String.valueOf(System.currentTimeMillis());
        String path = "/family/file/preview";
        String query = "fileId=" + fileId + "&familyId=" + familyId + "&size=" + (original ? "0_0" : size);
        return FamilyConfig.serverUrl + path + "?" + query + "&SessionKey=" + session.getSessionKey() + "&Date=" + date
                + "&Signature=" + HelperUtil.sign(session, path, date);
    }
}
