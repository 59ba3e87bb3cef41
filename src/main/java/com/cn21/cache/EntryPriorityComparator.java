/*
 * Orders PriorityCache map entries by their stored priority, lowest first, so that sorting an
 * entry list lines them up for eviction.
 */
package com.cn21.cache;

import java.util.Comparator;
import java.util.Map;

class EntryPriorityComparator
        implements Comparator
{
    final PriorityCache cache;

    EntryPriorityComparator(PriorityCache priorityCache)
    {
        this.cache = priorityCache;
    }

    public int compare(Object o1, Object o2)
    {
        return compareEntries((Map.Entry<Object, PriorityCache.CacheEntry>) o1, (Map.Entry<Object, PriorityCache.CacheEntry>) o2);
    }

    public int compareEntries(Map.Entry<Object, PriorityCache.CacheEntry> e1, Map.Entry<Object, PriorityCache.CacheEntry> e2)
    {
        // Priorities 1 and 5 give -4, so the first entry sorts ahead.
        return e1.getValue().getPriority() - e2.getValue().getPriority();
    }
}
