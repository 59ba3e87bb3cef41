/*
 * Empty base type letting payload slots accept LiveModule or P2PModule.
 */
package com.evlevio.smarthome.unisdk.log;

public class LogModule {

}
