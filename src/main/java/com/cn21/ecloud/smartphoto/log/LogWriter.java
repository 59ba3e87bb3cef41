/*
 * Receives one log message together with its level given as a string.
 */
package com.cn21.ecloud.smartphoto.log;

public interface LogWriter {

	public abstract void write(String level, String msg);
	
}
