package com.evlevio.smarthome.viewer.constant;

/** The platform the viewer signs in to: production or test. */
public enum ServerEnvEnum {
    PRODUCTION,
    TEST
}
