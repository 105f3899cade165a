/*
 * Gives caches a listener list with add, remove and clear, and sends each event to the listeners
 * in the order they were registered.
 */
package com.dalvenix.adk.cache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 
 * Listener support for cache.
 * 
 */
public abstract class ListenableCache implements Cache {
	/**
	 * Add and remove lock this list; the notify loops iterate over a snapshot, so listeners may
	 * change during a notification.
	 */
	private List<CacheListener> mListeners = new CopyOnWriteArrayList<CacheListener>();

	protected void onRemove(CacheEvent event) {
		// Listeners run on the thread that raised the event; an exception from one listener stops
		// the later listeners for that event.
		for (CacheListener listener : mListeners) {
			listener.onRemove(event);
		}
	}

	protected void onRelease(CacheEvent event) {
		for (CacheListener listener : mListeners) {
			listener.onRelease(event);
		}
	}

	protected void onCache(CacheEvent event) {
		for (CacheListener listener : mListeners) {
			listener.onCache(event);
		}
	}

	@Override
	public void addCacheListener(CacheListener cacheListener) {
		synchronized (mListeners) {
			// Null and already registered listeners are ignored, so each listener is notified at
			// most once per event.
			if (cacheListener != null && !mListeners.contains(cacheListener)) {
				mListeners.add(cacheListener);
			}
		}
	}

	@Override
	public void removeCacheListener(CacheListener cacheListener) {
		synchronized (mListeners) {
			mListeners.remove(cacheListener);
		}
	}

	protected void releaseListeners() {
		synchronized (mListeners) {
			mListeners.clear();
		}
	}

	/**
	 * Builds the event sent to listeners; data may be null, as it is on release.
	 */
	protected CacheEvent createCacheEvent(int type, Object data) {
		CacheEvent event = new CacheEvent();
		event.setCacheType(type);
		event.setData(data);
		return event;
	}

}
