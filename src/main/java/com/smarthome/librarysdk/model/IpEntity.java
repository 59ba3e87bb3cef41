package com.smarthome.librarysdk.model;

/**
 * Reply of the ip/port query: data holds the encrypted {"ip","port"} object.
 */
public class IpEntity {
    private String data;

    public String getData() {
        return data;
    }
}
