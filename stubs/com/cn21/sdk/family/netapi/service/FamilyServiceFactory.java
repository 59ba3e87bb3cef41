// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): builds the service agents.
package com.cn21.sdk.family.netapi.service;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.impl.DownloadServiceAgent;
import com.cn21.sdk.family.netapi.impl.FrontendServiceAgent;

public class FamilyServiceFactory {
    private static final FamilyServiceFactory INSTANCE = new FamilyServiceFactory();

    public static FamilyServiceFactory get() {
        return INSTANCE;
    }

    public FrontendService createFrontService(String appKey, String appSecret) {
        return new FrontendServiceAgent(appKey, appSecret);
    }

    public DownloadService createDownloadService(Session session) {
        return new DownloadServiceAgent(session);
    }
}
