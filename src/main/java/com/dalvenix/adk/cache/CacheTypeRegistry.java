package com.dalvenix.adk.cache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Container for all the valid caches.
 * Just Initialize this class, unless more detailed requirement.
 *
 *
 */
public final class CacheTypeRegistry {

    /**
     * Common cache type which is included one caches as the initialization default.
     */
    public static final int COMMON = 0;

    /**
     * The set of type codes that CacheManager will accept; COMMON is present from the start.
     */
    private Set<Integer> cacheTypeRegistry;

    private static CacheTypeRegistry instance = new CacheTypeRegistry();

    private CacheTypeRegistry() {
        cacheTypeRegistry = Collections.synchronizedSet(new HashSet<Integer>());
        cacheTypeRegistry.add(COMMON);
    }

    public static final CacheTypeRegistry getCacheTypeRegistry() {
        return instance;
    }

    public boolean isValidCacheType(int cacheType) {
        return cacheTypeRegistry.contains(cacheType);
    }

    /**
     * Throws CacheException on a duplicate code. The check and the add are separate steps, so
     * concurrent registrations of the same code can both succeed.
     */
    public void registorCacheType(int newCacheType) throws CacheException {
        if (cacheTypeRegistry.contains(newCacheType)) {
            throw new CacheException("The type code already exsits, please change another unique one.");
        }

        cacheTypeRegistry.add(newCacheType);
    }

}
