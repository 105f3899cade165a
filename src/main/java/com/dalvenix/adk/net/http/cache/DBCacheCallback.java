/*
 * Stores HTTP response bodies in a shared Cache under each request's cache key and reads them
 * back. setCache turns the bytes into a string entry, takes its expiry from the request's
 * CacheConfig, then this instance's config, then the shared default, and keeps the request's ETag
 * with it. getCache returns the stored bytes while the entry is valid, or at any age when the
 * request carries an ETag. getETag reads the stored tag back.
 */
package com.dalvenix.adk.net.http.cache;

import android.text.TextUtils;
import android.util.Log;

import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.cache.Cache;
import com.dalvenix.adk.cache.CacheConfig;
import com.dalvenix.adk.cache.CacheEntry;
import com.dalvenix.adk.cache.CacheException;
import com.dalvenix.adk.cache.CacheManager;
import com.dalvenix.adk.net.http.ICacheCallback;
import com.dalvenix.adk.net.http.request.IRequest;

public class DBCacheCallback implements ICacheCallback {
	private static final String TAG = "DBCachCallback";

	/**
	 * Used when neither the request nor this instance supplies a config.
	 */
	private static CacheConfig cacheConfigDefault = new CacheConfig(CacheConfig.MINUTES, 1);
	private CacheConfig mCacheConfig = null;
	private Cache cache = null;

	public DBCacheCallback() {
		// The cache is reached through the application's content resolver, so the application
		// instance must exist before this callback is built.
		cache = CacheManager.getInstance().getCache(TCBaseApplication.getInstance().getContentResolver());
	}

	public DBCacheCallback(CacheConfig cacheConfig) {
		this();
		mCacheConfig = cacheConfig;
	}

	@Override
	public void setCache(IRequest request, byte[] data) {
		// Decoded with the platform default charset, the same one getCache uses to encode the
		// value back into bytes.
		String value = new String(data);
		String key = request.getCacheKey();

		if (key != null) {
			CacheConfig cc = request.getCacheConfig();

			if (null == cc) {
				cc = getCacheConfig();
			}

			CacheEntry entry = new CacheEntry(key, value, cc.getTimeBasis(),
					cc.getRepeatTimes());
			if(request.getETag() != null){
				entry.setEtag(request.getETag());
			}
			try {
				cache.cache(entry);
			} catch (CacheException e) {
				Log.e(TAG, "Cache data error, key is " + key, e);
			}
		}
	}

	@Override
	public byte[] getCache(IRequest request) {
		byte[] bs = null;
		String key = request.getCacheKey();
		if (!TextUtils.isEmpty(key)) {
			CacheEntry cacheEntry = cache.load(key);
			if (null != cacheEntry) {
				boolean isvalid = cacheEntry.isValid();
				if (request.getETag() != null) {
					// With an ETag on the request an expired entry is still returned; empty stored
					// content gives null, just like a miss.
					isvalid = true;
				}
				if (isvalid) {
					String value = cacheEntry.getContent();
					if (!TextUtils.isEmpty(value)) {
						bs = value.getBytes();
					}
				}
			}
		}
		return bs;
	}

	public CacheConfig getCacheConfig() {
		return mCacheConfig != null ? mCacheConfig : cacheConfigDefault;
	}

	public void setCacheConfig(CacheConfig cacheConfig) {
		this.mCacheConfig = cacheConfig;
	}

	@Override
	public String getETag(IRequest request) {
		String key = request.getCacheKey();
		CacheEntry cacheEntry = cache.load(key);
		return cacheEntry != null ? cacheEntry.getEtag() : null;
	}

}
