package com.cn21.ecloud.contacts.api.param;

import com.cn21.ecloud.netapi.client.HttpClient2;

/**
 * The timeouts of the contacts service, kept as the cloud services keep theirs.
 */
public class BasicParams extends HttpClient2 {
}
