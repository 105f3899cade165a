package com.dalvenix.adk.cache;

import android.net.Uri;

import java.util.List;

/**
 * Supplies the operation set for the cache.
 * User should provide their own implementation for it.
 *
 *
 */
public interface CacheOperator {

    /**
     * The entry count for the type, which LRUCache compares against its limit.
     */
    int getCacheSize(int type);

    List<CacheEntry> loadAll(int type);

    void updateAccessTime(CacheEntry entry);

    CacheEntry load(String entryKey, int type);

    int removeExpires(int type);

    int removeAll(int type);

    int remove(String entryKey, int type);

    /**
     * Stores the entry under the type and returns the resulting Uri.
     */
    Uri cache(int type, CacheEntry entry);
}
