/*
 * IOException subtype signalling a failed file checksum, optionally carrying a message.
 */
package com.cn21.ecloud.transfer.exception;

import java.io.IOException;

public class FileChecksumFailedException extends IOException{
	
	public FileChecksumFailedException(String msg){
		super(msg);
	}
	
	public FileChecksumFailedException(){}
}
