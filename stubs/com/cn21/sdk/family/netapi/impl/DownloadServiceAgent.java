// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): the download service (abort and timing report only).
package com.cn21.sdk.family.netapi.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.service.DownloadService;

public class DownloadServiceAgent extends AbstractServiceAgent implements DownloadService {

    public DownloadServiceAgent(Session session) {
        super(session, null, FamilyConfig.DEFAULT_RECEIVE_TIMEOUT);
    }
}
