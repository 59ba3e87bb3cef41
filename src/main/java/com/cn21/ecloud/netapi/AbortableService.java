/*
 * Base of the pooled network APIs; no method uses ServParam.
 */
package com.cn21.ecloud.netapi;

import com.cn21.ecloud.netapi.client.HttpClient2;

public interface AbortableService<ServParam extends HttpClient2> {
	/**
	 * 中断服务
	 */
	void abortService();
}
