/*
 * Builds a database-backed cache for a given type and strategy.
 */
package com.dalvenix.adk.cache;

import android.content.ContentResolver;

import com.dalvenix.adk.cache.db.DBCacheOperator;

/**
 * Factory for creating cache.
 * @see Cache
 *
 *
 */
final class CacheFactory {
	static final Cache createDBCache(int type, int strategy, ContentResolver resolver) {
		Cache cache = null;
		// Only the LRU strategy produces a cache. Any other strategy returns null, which
		// CacheManager treats as a save failure.
		switch (strategy) {
		case CacheStrategyDefinition.CACHE_STRATEGY_LRU:
			cache = createLRUDBCache(type, resolver);
			break;
		}

		return cache;
	}

	private static Cache createLRUDBCache(int type, ContentResolver resolver) {
		CacheOperator operator = new DBCacheOperator(resolver);
		return new LRUCache(type, operator);
	}
}
