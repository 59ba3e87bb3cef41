/*
 * IOException subtype for transfer failures, with or without a detail message.
 */
package com.cn21.ecloud.transfer.error;

import java.io.IOException;

public class TransferException extends IOException {
	public TransferException(String detailMessage) {
		super(detailMessage);
	}

	public TransferException() {
		super();
	}
}
