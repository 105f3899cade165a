/*
 * An LRU cache over a CacheOperator, scoped to one cache type. A size of 0 or less means no limit.
 * Otherwise, cache evicts the entries with the oldest hit times before storing the new one and
 * reports them to listeners.
 */
package com.dalvenix.adk.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LRUCache extends ListenableCache implements Cache {

	private CacheOperator mCacheOperator;
	private int mCacheSize = 0;
	private int mCacheType;

	public LRUCache(int type, CacheOperator operator) {
		this(type, operator, 0);
	}

	public LRUCache(int type, CacheOperator operator, int cacheSize) {
		super();
		mCacheType = type;
		mCacheOperator = operator;
		mCacheSize = cacheSize;
	}
	public int getCacheType() {
		return mCacheType;
	}
	public List<CacheEntry> loadAll() throws CacheException {
		return mCacheOperator.loadAll(mCacheType);
	}

	public void remove(String key) {
		// The entry is loaded first so listeners receive the removed entry; nothing is reported
		// when the key is absent.
		CacheEntry entry = mCacheOperator.load(key, mCacheType);
		if (entry != null) {
			mCacheOperator.remove(key, mCacheType);
			// notify
			CacheEvent event = createCacheEvent(mCacheType, entry);
			onRemove(event);
		}
	}

	public void removeAll() {
		mCacheOperator.removeAll(mCacheType);
	}

	public CacheEntry load(String key) {
		CacheEntry ret = mCacheOperator.load(key, mCacheType);
		if (ret != null) {
			// Each hit updates the access time, which is the order eviction uses.
			mCacheOperator.updateAccessTime(ret);
		}
		return ret;
	}

	public void cache(CacheEntry entry) throws CacheException {
		if (entry != null) {
			CacheEntry ce = mCacheOperator.load(entry.getKey(), mCacheType);
			if (ce != null) {
				// An existing entry with the same key is removed first, so caching it again
				// replaces it.
				mCacheOperator.remove(entry.getKey(), mCacheType);
			}

			List<CacheEntry> entries = new ArrayList<CacheEntry>();
			int number = mCacheOperator.getCacheSize(entry.getCacheType());
			if (mCacheSize > 0 && number >= mCacheSize) {
				// Removes enough entries to make room for the new one: with a limit of 10 and 12
				// stored, 3 are removed, leaving 9 before the new entry is added.
				int removeNum = number - mCacheSize + 1;
				List<CacheEntry> result = loadAll();
				Collections.sort(result, new CacheEntryComparator());
				if (removeNum > result.size()) {
					removeNum = result.size();
				}
				for (int i = 0; i < removeNum; i++) {
					CacheEntry temp = result.get(i);
					// notify: removed
					entries.add(temp);
					mCacheOperator.remove(temp.getKey(), mCacheType);
				}
			}

			mCacheOperator.cache(mCacheType, entry);

			// The onCache event carries the list of evicted entries, not the new entry, and is
			// sent only when something was evicted.
			if (entries.size() > 0) {
				// notify
				CacheEvent event = createCacheEvent(mCacheType, entries);
				onCache(event);
			}
		}
	}

	public void resetCacheSize(int cacheSize) {
		mCacheSize = cacheSize;
	}

	/**
	 * Listeners receive the release event and are cleared afterwards.
	 */
	public void release() {
		CacheEvent event = createCacheEvent(mCacheType, null);
		// notify
		onRelease(event);
		releaseListeners();
	}

	public int removeExpires() {
		return mCacheOperator.removeExpires(mCacheType);
	}

	private static class CacheEntryComparator implements Comparator<CacheEntry> {

		@Override
		public int compare(CacheEntry object1, CacheEntry object2) {
			// Orders entries by hit time ascending, so the least recently hit come first.
			return object1.getHitTime().after(object2.getHitTime()) ? 1
					: (object1.getHitTime().before(object2.getHitTime()) ? -1
							: 0);
		}
	}
}
