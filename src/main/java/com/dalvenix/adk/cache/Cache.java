/*
 * Defines a cache of string-keyed entries: store, load, remove one, all or the expired, resize,
 * release, and register listeners for cache changes.
 */
package com.dalvenix.adk.cache;

import java.util.List;

/**
 * Interface for all kinds of cache.
 *
 *
 */
public interface Cache {

	public int getCacheType() ;

	public List<CacheEntry> loadAll() throws CacheException;

	public void remove(String key) ;

	public void removeAll() ;

	public void resetCacheSize(int cacheSize);

	public CacheEntry load(String key) ;

	public void cache(CacheEntry entry) throws CacheException ;

	public void addCacheListener(CacheListener listener);

	public void removeCacheListener(CacheListener listener);

	public void release() ;

	public int removeExpires();

}
