package com.elberex.core.data.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what a source loads for a key until the cache is dropped. A key loads from the source the
 * first time it is asked for, and from memory after that.
 *
 * @param <T> type of the cached values
 */
public class DataCache<T> {

    /**
     * Loads the value of a key.
     */
    public interface Source<T> {
        T get(Integer key);
    }

    private final Map<Integer, T> values = new HashMap<>();
    private Source<T> source;

    public synchronized void addSource(Source<T> source) {
        this.source = source;
        // A new source drops what the old one loaded, so values of two sources never mix.
        values.clear();
    }

    /**
     * Without a source nothing is loaded and null comes back. A null loaded value is not kept, so
     * it is asked for again next time.
     */
    public synchronized T get(Integer key) {
        // Stored values are never null, so a key found here is always a loaded value.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        if (source == null) {
            return null;
        }
        // Called while holding the lock, so a slow source blocks every other call.
        T value = source.get(key);
        if (value != null) {
            values.put(key, value);
        }
        return value;
    }

    /**
     * Forgets every loaded value, so the next get loads again.
     */
    public synchronized void drop() {
        values.clear();
    }
}
