package com.smarthome.librarysdk.model;

import java.util.HashMap;

/**
 * Reply of v1/application: the server time and the display parameters.
 */
public class SystemParamEntity {
    private long timestamp;
    private BodyBean body;

    public long getTimestamp() {
        return timestamp;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /** Minutes between two polls of the ad data. */
        private int infoHeartbeatTime;
        /** Seconds an ad placement waits before it may show again. */
        private int infoDisplayFixedDelay;
        /** Per placement (as a string) the seconds to wait, overriding infoDisplayFixedDelay. */
        private HashMap<String, Integer> delayPlayTime;

        public int getInfoHeartbeatTime() {
            return infoHeartbeatTime;
        }

        public int getInfoDisplayFixedDelay() {
            return infoDisplayFixedDelay;
        }

        public HashMap<String, Integer> getDelayPlayTime() {
            return delayPlayTime;
        }
    }
}
