/*
 * Identifies a cache by its type and strategy pair. DEFAULT pairs the COMMON type with LRU, and
 * CacheManager uses descriptors as map keys through equals and hashCode.
 */
package com.dalvenix.adk.cache;

/**
 * Description info of cache type and cache strategies.
 * Unless there is more detail requirements, user can not be able to change these default cache related settings.
 *
 *
 */
public final class CacheDescriptor {
	public static final CacheDescriptor DEFAULT = new CacheDescriptor(CacheTypeRegistry.COMMON, CacheStrategyDefinition.CACHE_STRATEGY_LRU);
	private int mCacheType;
	private int mCacheStrategy;

	public static final CacheDescriptor createCacheDescriptor(int cacheType, int cacheStrategy) {
		return new CacheDescriptor(cacheType, cacheStrategy);
	}

	private CacheDescriptor(int cacheType, int cacheStrategy) {
		mCacheType = cacheType;
		mCacheStrategy = cacheStrategy;
	}

	public int getCacheType() {
		return mCacheType;
	}

	public void setCacheType(int mCacheType) {
		this.mCacheType = mCacheType;
	}

	public int getCacheStrategy() {
		return mCacheStrategy;
	}

	public void setCacheStrategy(int mCacheStrategy) {
		this.mCacheStrategy = mCacheStrategy;
	}

	@Override
	public boolean equals(Object object) {
		boolean ret = false;
		if (null != object && object instanceof CacheDescriptor) {
			CacheDescriptor cd = (CacheDescriptor)object;
			// Two descriptors are equal when both type and strategy match, whichever instances
			// hold them.
			if (cd.getCacheType() == this.mCacheType && cd.getCacheStrategy() == this.mCacheStrategy) {
				ret = true;
			}
		}

		return ret;
	}

	@Override
	public int hashCode() {
		// Builds the hash from the two numbers written one after the other; for example, type 0
		// and strategy 0 give "00". Equal descriptors always build the same string.
		String s = "" + this.mCacheType + this.mCacheStrategy;
		return s.hashCode();
	}
}
