/*
 * Plain data holder for a long IoT id, an int IoT type and a string parameter, each exposed
 * through a getter and setter.
 */
package com.evlevio.smarthome.viewer.bean.output;

public class OutputBean {
	private long IoTId;
	private int IoTType;
	private String param;
	public long getIoTId() {
		return IoTId;
	}
	public int getIoTType() {
		return IoTType;
	}
	public String getParam() {
		return param;
	}
	public void setIoTId(long ioTId) {
		IoTId = ioTId;
	}
	public void setIoTType(int ioTType) {
		IoTType = ioTType;
	}
	public void setParam(String param) {
		this.param = param;
	}
}
