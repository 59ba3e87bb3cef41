/*
 * Contract for checking an HTTP status code and throwing SmartPhotoException on failure.
 */
package com.cn21.ecloud.smartphoto.netapi.request;

import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoException;

import java.io.InputStream;

public interface StatusHandler {
    public boolean handleStatusCode(int statusCode, InputStream contentStream, boolean hasParser) throws SmartPhotoException;
}
