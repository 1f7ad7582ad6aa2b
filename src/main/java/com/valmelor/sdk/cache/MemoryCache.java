/*
 * In-memory Cache backed by a HashMap. Every method is synchronized on the instance, so threads
 * can share one cache.
 */
package com.valmelor.sdk.cache;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache<K, V> implements Cache<K, V> {
    private final Map<K, V> map = new HashMap<>();

    @Override
    public synchronized void put(K key, V value) {
        map.put(key, value);
    }

    @Override
    public synchronized V get(K key) {
        // Returns null both for a missing key and for a key stored with null; use exist to tell
        // them apart.
        return map.get(key);
    }

    @Override
    public synchronized boolean exist(K key) {
        return map.containsKey(key);
    }

    @Override
    public synchronized void invalidate(K key) {
        map.remove(key);
    }

    @Override
    public synchronized void cleanUp() {
        map.clear();
    }
}
