/*
 * Keeps the last MAX_RECORDS custom events and network records in memory, each queue holding its
 * own lock while it is changed, and logs every accepted record. UxNetworkPerformance adds itself
 * here when its request ends, and trackCustomKVEvent builds a CustomEvent stamped with the current
 * time. The user id is just stored and returned.
 */
package com.cn21.ued.apm.util;

import android.content.Context;

import com.cn21.ued.apm.event.UxNetworkPerformance;
import com.cn21.ued.apm.util.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Entry point of the APM SDK: custom events, finished network requests and the user id. Records
 * are kept in bounded queues, newest last, and logged.
 */
public class UEDAgent {
    private static final String TAG = "UEDAgent";
    public static final int MAX_RECORDS = 200;

    /**
     * Public, so a reader iterating either list must synchronize on that list, as the writers here
     * do.
     */
    public static final LinkedList<UxNetworkPerformance> httpRecordQueue = new LinkedList<>();
    public static final LinkedList<CustomEvent> customEventQueue = new LinkedList<>();
    private static String userId;

    /** A custom event: its id, string values, numeric values and when it happened. */
    public static class CustomEvent {
        public final String eventId;
        public final Map<String, String> stringValues;
        public final Map<String, Double> numberValues;
        public final long time;

        CustomEvent(String eventId, Map<String, String> stringValues, Map<String, Double> numberValues) {
            this.eventId = eventId;
            // Copied, so later changes to the caller's map don't reach the event; null becomes an
            // empty map.
            this.stringValues = stringValues == null ? new HashMap<String, String>() : new HashMap<>(stringValues);
            this.numberValues = numberValues == null ? new HashMap<String, Double>() : new HashMap<>(numberValues);
            this.time = System.currentTimeMillis();
        }
    }

    public static void trackCustomKVEvent(Context context, String eventId, Map<String, String> values) {
        trackCustomKVEvent(context, eventId, values, null);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Map<String, String> values,
                                          Map<String, Double> numbers) {
        // Events without an id are dropped without logging.
        if (eventId == null || eventId.length() == 0) {
            return;
        }
        CustomEvent event = new CustomEvent(eventId, values, numbers);
        synchronized (customEventQueue) {
            add(customEventQueue, event);
        }
        Logger.print(TAG, "event " + eventId + " " + event.stringValues + " " + event.numberValues);
    }

    public static void recordNetworkPerformance(UxNetworkPerformance record) {
        synchronized (httpRecordQueue) {
            add(httpRecordQueue, record);
        }
        Logger.print(TAG, "http " + record);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Callers hold the queue's lock. Example: with 200 items, adding one makes 201 and the oldest
     * is removed, leaving 200.
     */
    private static <T> void add(LinkedList<T> queue, T item) {
        queue.addLast(item);
        while (queue.size() > MAX_RECORDS) {
            queue.removeFirst();
        }
    }
}
