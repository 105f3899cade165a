package com.dalvenix.adk.cache;

/**
 * A variety of event on cache.
 * @see Cache
 *
 *
 */
public interface CacheListener {
	/**
	 * onCache reports the entries evicted to make room, not the entry that was stored.
	 */
	public void onCache(CacheEvent event);
	public void onRemove(CacheEvent event);
	public void onRelease(CacheEvent event);
}
