package com.evlevio.smarthome.viewer.callback;

/** Base of the listeners that the SDK keeps and tells of events. */
public interface IBaseListener {
}
