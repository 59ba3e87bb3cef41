/*
 * Holds a public, mutable, process-wide base URL string for the SDK's HTTP API.
 */
package com.evlevio.smarthome.unisdk.api;

public class UNApiConfig {
    public static String baseUrl = "https://api.example/";
}
