// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): the download service; FamilyDownloader signs its own ranged GETs with util.HelperUtil.
package com.cn21.sdk.family.netapi.service;

import com.cn21.sdk.family.netapi.report.UxNetworkPerformanceListener;

public interface DownloadService {
    void abortService();

    void setUxNetworkPerformanceListener(UxNetworkPerformanceListener listener);
}
