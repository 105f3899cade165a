/*
 * Carries a cache type and an untyped payload to listeners; LRUCache sends a removed entry, a list
 * of evicted entries, or null.
 */
package com.dalvenix.adk.cache;

/**
 * Event on cache.
 */
public class CacheEvent {
	private int mCacheType;
	private Object mData;

	public int getCacheType() {
		return mCacheType;
	}

	public void setCacheType(int cacheType) {
		this.mCacheType = cacheType;
	}

	public Object getData() {
		return mData;
	}

	public void setData(Object data) {
		this.mData = data;
	}
}
