package com.cn21.ecloud.smartphoto.netapi.http;

/**
 * Runnable that lets abortService close its owner's connection on an executor.
 */
class CloseConnectionTask implements Runnable {
	final AbstractHttpService owner;
	CloseConnectionTask(AbstractHttpService owner){
		this.owner=owner;
	}
	@Override
	public void run() {
		owner.closeConnection();
	}

}
