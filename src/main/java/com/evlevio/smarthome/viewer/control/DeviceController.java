/*
 * Contract for a device connection: connect, disconnect, and an int status whose values are
 * defined by each implementation.
 */
package com.evlevio.smarthome.viewer.control;

public interface DeviceController {
	
	public int getStatus();
	
	public void connect();
	
	public void disconnect();

}
