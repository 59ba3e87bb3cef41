// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): the sign-in API with its own read timeout (ms), for polling.
package com.cn21.sdk.family.netapi.impl;

public class FrontendServiceExAgent extends FrontendServiceAgent {

    public FrontendServiceExAgent(String appKey, String appSecret, int readTimeout) {
        super(appKey, appSecret, readTimeout);
    }
}
