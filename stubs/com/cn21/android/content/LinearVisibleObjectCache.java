/*
 * Stand-in for the maker's com.cn21.android.content.LinearVisibleObjectCache: a cache of objects
 * (thumbnails) that belong to list positions. Beyond its capacity it drops the entry farthest from
 * the position shown now (the centre); entries within the visible range of the centre are dropped
 * only when nothing else is left.
 */
package com.cn21.android.content;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinearVisibleObjectCache<K, V> {
    private final int capacity;
    private final int visibleRange;
    private final LinkedHashMap<K, V> values = new LinkedHashMap<>();
    private final LinkedHashMap<K, Integer> positions = new LinkedHashMap<>();
    private int center;

    public LinearVisibleObjectCache(int capacity, int visibleRange) {
        this.capacity = capacity;
        this.visibleRange = visibleRange;
    }

    public synchronized V get(K key) {
        return values.get(key);
    }

    /** Puts an object for the position shown now. */
    public synchronized void put(K key, V value) {
        put(key, value, center);
    }

    public synchronized void put(K key, V value, int position) {
        values.put(key, value);
        positions.put(key, position);
        while (values.size() > capacity) {
            K farthest = null;
            long farthestRank = -1;
            for (Map.Entry<K, Integer> e : positions.entrySet()) {
                long distance = Math.abs((long) e.getValue() - center);
                // entries outside the visible range go first
                long rank = distance > visibleRange ? distance + Integer.MAX_VALUE : distance;
                if (rank > farthestRank) {
                    farthest = e.getKey();
                    farthestRank = rank;
                }
            }
            values.remove(farthest);
            positions.remove(farthest);
        }
    }

    public synchronized void setCenterVisible(int position) {
        center = position;
    }

    public synchronized void clear() {
        values.clear();
        positions.clear();
    }
}
