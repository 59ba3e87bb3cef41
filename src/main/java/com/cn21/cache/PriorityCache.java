/*
 * Keeps objects by key, each with an integer priority, and evicts entries when an insert brings
 * the map close to its size limit. Every public method locks the cache instance, and the private
 * insert and eviction helpers run under that lock, reentering the public remove, clear and
 * contains. Eviction sorts a snapshot of the entries by priority and removes from both the lowest
 * and the highest end. Entries whose priority equals defaultPriority are spared as long as the two
 * ends can supply the whole count.
 */
package com.cn21.cache;

import android.util.Log;

import com.cn21.common.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PriorityCache<K, O>
{
    protected Map<K, CacheEntry> entries;
    /**
     * Zero turns off both the insert check and pruning, so the cache is unbounded.
     */
    protected int maxSize;
    /**
     * Slots held back from the limit: with maxSize 10 and reservedCount 2, pruning starts trimming
     * once 9 entries are stored.
     */
    protected int reservedCount;
    /**
     * Priority given by put, and the pivot that eviction splits low and high entries around.
     */
    protected int defaultPriority;

    public PriorityCache(int maxSize, int reservedCount)
            throws IllegalArgumentException
    {

        if (maxSize < 0 || reservedCount < 0)
        {
            throw new IllegalArgumentException();
        }

        this.entries = new java.util.HashMap<K, CacheEntry>();
        this.maxSize = maxSize;
        this.reservedCount = reservedCount;
    }

    public synchronized void clear()
    {
        this.entries.clear();
    }

    public synchronized O get(K key)
    {
        CacheEntry entry = this.entries.get(key);
        return entry != null ? entry.getObject() : null;
    }

    public synchronized O remove(K key)
    {
        CacheEntry entry = this.entries.remove(key);
        return entry != null ? entry.getObject() : null;
    }

    public synchronized boolean put(K key, O object)
    {
        return putWithPriority(key, object, defaultPriority);
    }

    public synchronized boolean putWithPriority(K key, O object, int priority)
    {
        return insertEntry(key, new CacheEntry(object, priority));
    }

    public synchronized int pruneOverflow()
    {
        if (this.maxSize > 0)
        {
            // Entries to drop so that entries plus reserved slots fit in maxSize; zero or less
            // means nothing to do.
            int overflow = entries.size() + reservedCount - this.maxSize;
            if (overflow > 0)
                return evictEntries(overflow);
        }
        return 0;
    }

    public synchronized boolean contains(K key)
    {
        return this.entries.containsKey(key);
    }

    private final boolean insertEntry(K key, CacheEntry entry)
    {
        boolean result = true;

        // Pruning is tried once the insert would bring the map to maxSize. With reservedCount 0
        // and 9 of 10 slots used, overflow is -1, nothing is evicted, and a key not already
        // present is refused.
        if (this.maxSize > 0 && this.entries.size() + 1 >= this.maxSize)
        {
            int evicted = pruneOverflow();

            // A key already present is still accepted, since overwriting it does not grow the map.
            if (evicted == 0 && !contains(key))
            {
                result = false;
            }
        }

        if (result)
        {
            this.entries.put(key, entry);
        }

        return result;
    }

    private final int evictEntries(int count)
    {
        int evicted = 0;

        // Asking for maxSize or more clears the whole cache and reports how many entries it held.
        if (count >= this.maxSize)
        {
            evicted = this.entries.size();
            this.clear();
        }
        else if (count > 0)
        {
            int overflow = count;

            List<Map.Entry<K, CacheEntry>> sortedEntries = new ArrayList<Map.Entry<K, CacheEntry>>(this.entries.entrySet());
            Collections.sort(sortedEntries, new EntryPriorityComparator(this));

            // lowerBound stops at the first entry at or above defaultPriority, so it counts the
            // entries below it; the next loop likewise stops upperBound at the first entry above
            // it.
            int lowerBound = 0;
            while (lowerBound < sortedEntries.size())
            {
                if (sortedEntries.get(lowerBound).getValue().getPriority() >= this.defaultPriority)
                {
                    break;
                }

                lowerBound++;
            }

            int lastLow = lowerBound - 1;

            int upperBound = sortedEntries.size();
            int index = lastLow + 1;

            while (index < sortedEntries.size())
            {
                if (sortedEntries.get(index).getValue().getPriority() > this.defaultPriority)
                {
                    upperBound = index;
                    break;
                }

                index++;
            }

            // Split the overflow between the low-priority and high-priority ends of the sorted list.
            int lowCount = lastLow + 1;
            int highCount = sortedEntries.size() - upperBound;

            // When both ends together cover the overflow, the larger end gives up its surplus
            // first and the rest is split evenly, the smaller end taking any odd one. Example: 5
            // low, 2 high, overflow 4: df is 3, so low takes 3 + 0 and high takes 1.
            if (overflow <= lowCount + highCount)
            {
                if (lowCount > highCount)
                {
                    int df = lowCount - highCount;
                    if (df >= overflow)
                    {
                        lowCount = overflow;
                        highCount = 0;
                    }
                    else
                    {
                        lowCount = df + (overflow - df) / 2;
                        highCount = overflow - lowCount;
                    }
                }
                else
                {
                    int df = highCount - lowCount;
                    if (df >= overflow)
                    {
                        lowCount = 0;
                        highCount = overflow;
                    }
                    else
                    {
                        highCount = df + (overflow - df) / 2;
                        lowCount = overflow - highCount;
                    }
                }
            }
            else
            {
                // Otherwise every high entry goes and the low end takes overflow minus highCount,
                // reaching into entries at defaultPriority.
                lowCount = overflow - (lowCount + highCount) + lowCount;
            }

            for (int i = 0; i < lowCount; ++i)
            {
                Log.d("prune", sortedEntries.get(i).getKey().toString());
                // Only successful removals are counted, so an entry reached by both loops adds
                // one.
                if (this.remove(sortedEntries.get(i).getKey()) != null)
                    ++evicted;
            }

            int remaining = sortedEntries.size();
            for (int i = remaining - highCount; i < remaining; ++i)
            {
                Log.d("prune", sortedEntries.get(i).getKey().toString());
                if (this.remove(sortedEntries.get(i).getKey()) != null)
                    ++evicted;
            }

            assert (evicted == overflow);
        }

        return evicted;
    }

    /**
     * Pairs a stored object with the priority that eviction sorts by.
     */
    class CacheEntry
    {
        protected O object;
        protected int priority;

        CacheEntry(O object, int priority)
        {
            this.object = object;
            this.priority = priority;
        }

        public O getObject()
        {
            return object;
        }

        public int getPriority()
        {
            return priority;
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        Logger.d(this.getClass().getSimpleName(), "**************** finalize() ****************");
        super.finalize();
    }
}
