/*
 * Reports an MP4 recording result code together with the file path string.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IRecordMP4Callback extends IBaseCallback {

    void onRecordResult(int result, String szPath);
}
