/*
 * Single no-argument notification hook for a token mismatch.
 */
package com.evlevio.smarthome.unisdk.callback;

public interface UNTokenNoMatchListener {
    void onTokenNoMatch();
}
