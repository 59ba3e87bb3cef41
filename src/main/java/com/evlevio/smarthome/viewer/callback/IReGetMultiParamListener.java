/*
 * Listener receiving a re-fetched multi-parameter payload as one single string value.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IReGetMultiParamListener {

    void onReGetMultiParam(String param);
}
