/*
 * Services whose running request can be cancelled by calling abortService.
 */
package com.cn21.ecloud.smartphoto.netapi;

import com.cn21.ecloud.smartphoto.netapi.response.HttpConfig;

public interface AbortableService<ServParam extends HttpConfig> {

	public void abortService();
}
