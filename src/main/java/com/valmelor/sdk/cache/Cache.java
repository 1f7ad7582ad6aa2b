/*
 * Key-value store contract; exist lets callers tell a missing key from one mapped to null.
 */
package com.valmelor.sdk.cache;

public interface Cache<K, V> {

    void put(K key, V value);

    V get(K key);

    boolean exist(K key);

    void invalidate(K key);

    void cleanUp();
}
