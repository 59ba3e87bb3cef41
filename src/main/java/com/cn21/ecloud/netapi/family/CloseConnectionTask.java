/*
 * Runnable that lets abortService run a service's closeConnection on a separate executor.
 */
package com.cn21.ecloud.netapi.family;

class CloseConnectionTask implements Runnable
{
	final AbstractHttpService service;
	CloseConnectionTask(AbstractHttpService aService)
	{
		this.service = aService;
	}
	
	@Override
	public void run() {
		service.closeConnection();
	}
}
