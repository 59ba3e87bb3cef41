/*
 * Stand-alone callback carrying a single integer P2P authentication result code.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IP2PAuthCallback {

    void onAuthResult(int result);
}
