/*
 * Contract for an image renderer: set a URI with metadata, then play or stop it.
 */
package com.cn21.ecloud.tv.activity.dlna;

interface ImageController {
    void setURI(String uri, String metaData);

    void play();

    void stop();
}
