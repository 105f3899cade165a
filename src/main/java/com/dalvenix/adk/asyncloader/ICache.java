/*
 * Key-value cache contract: lookup, strong and weak insertion, clearing, and release.
 */
package com.dalvenix.adk.asyncloader;

public interface ICache<K, V> {
    V get(K k);

    void put(K k, V v);

    void putWeak(K k, V v);

    void clear();

    void release();
}
