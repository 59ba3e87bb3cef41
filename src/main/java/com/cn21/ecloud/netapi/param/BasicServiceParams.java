package com.cn21.ecloud.netapi.param;

import com.cn21.ecloud.netapi.client.HttpClient2;

/**
 * The timeouts of the older service agents.
 */
public class BasicServiceParams extends HttpClient2 {
}
