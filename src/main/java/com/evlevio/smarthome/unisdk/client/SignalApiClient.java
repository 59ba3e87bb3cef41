/*
 * MediaInfoRequester uses this as its ApiClientHolder, and the service is created in the inherited
 * constructor.
 */
package com.evlevio.smarthome.unisdk.client;

import com.evlevio.smarthome.unisdk.http.ApiClientHolder;

public class SignalApiClient extends ApiClientHolder {
}
