package com.cn21.ecloud.smartphoto.netapi.response;

import com.cn21.ecloud.netapi.client.HttpClient2;

/**
 * The timeouts of the smart-photo client, kept as the cloud services keep theirs.
 */
public class HttpConfig extends HttpClient2 {
}
