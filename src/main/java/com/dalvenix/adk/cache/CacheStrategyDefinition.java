package com.dalvenix.adk.cache;

/**
 * The int codes that CacheFactory switches on.
 */
public final class CacheStrategyDefinition {
	/**
	 * Cache strategy indicator: LRU
	 */
	public static final int CACHE_STRATEGY_LRU = 0;
}
