/*
 * Keeps one cache per descriptor in a process-wide singleton. getCache rejects types missing from
 * CacheTypeRegistry and returns a stored cache if there is one; otherwise it builds a
 * database-backed cache through CacheFactory and stores it. Releasing a cache removes it from the
 * map and empties its stored entries.
 */
package com.dalvenix.adk.cache;

import android.content.ContentResolver;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manager for all caches.
 * Caches are identified and associated by their <i>CacheDescriptor</i>.
 * 
 * @see CacheDescriptor
 *
 *
 */
public final class CacheManager {

    private static final CacheManager instance = new CacheManager();
    private final CacheTypeRegistry cacheTypeRegistry = CacheTypeRegistry.getCacheTypeRegistry();
    private final Map<CacheDescriptor, Cache> caches = Collections.synchronizedMap(new HashMap<CacheDescriptor, Cache>());

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public Cache getCache(ContentResolver contentResolver) {
        return getCache(CacheDescriptor.DEFAULT, contentResolver);
    }

    public Cache getCache(CacheDescriptor cacheDescriptor, ContentResolver contentResolver) {
        Cache cache;
        // An unregistered type yields null, and nothing is created.
        if (!cacheTypeRegistry.isValidCacheType(cacheDescriptor.getCacheType())) {
            cache = null;
        } else {
            cache = caches.get(cacheDescriptor);
            if (cache == null) {
                // The resolver is used only when a cache is first built; later calls with the same
                // descriptor get the stored instance.
                cache = CacheFactory.createDBCache(cacheDescriptor.getCacheType(), cacheDescriptor.getCacheStrategy(), contentResolver);
                try {
                    saveCache(cacheDescriptor, cache);
                } catch (CacheException e) {
                    Log.e("Cache", "Save cache error.");
                    // A null from the factory, such as for an unknown strategy, makes saveCache
                    // throw, so the caller gets null and nothing is stored.
                    cache = null;
                }
            }
        }
        return cache;
    }

    private void saveCache(CacheDescriptor cacheDescriptor, Cache cache) throws CacheException {
        if (cache == null) {
            throw new CacheException("cache should not be null.");
        }
        caches.put(cacheDescriptor, cache);
    }

    public void releaseCache(CacheDescriptor cacheDescriptor) {
        Cache cache = caches.remove(cacheDescriptor);
        if (cache != null) {
            // For an LRUCache, removeAll deletes the stored entries through its operator but
            // leaves its listeners in place.
            cache.removeAll();
        }
    }

    public void releaseAllCaches() {
        // Iterate over a copy, releaseCache removes entries from the map
        Set<CacheDescriptor> keys;
        // Copying a synchronized map's key set needs the map's own lock, because iteration is not
        // covered by the wrapper.
        synchronized (caches) {
            keys = new HashSet<CacheDescriptor>(caches.keySet());
        }
        for (CacheDescriptor descriptor : keys) {
            releaseCache(descriptor);
        }
        caches.clear();
    }
}
