/*
 * Requests live in mRequests from loadData until onFinished, and while waiting also in mPending;
 * all mutable state is guarded by the loader's monitor. schedule hands pending requests to the
 * executor up to mConcurrency. A worker runs doInBackground and posts onFinished to the main
 * looper, which frees the slot, schedules more work and calls onLoaded outside the lock. pause and
 * resume only gate schedule, while stop is final.
 */
package com.dalvenix.adk.asyncloader;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads data for keys on a small pool of worker threads and delivers each result on the main
 * looper to every target waiting for that key. A target waits on one key at a time, and a key is
 * loaded once however many targets wait for it. Pending requests are started newest first; beyond
 * the capacity the oldest pending ones are dropped.
 */
public class MultiAsyncLoader<K1, K2, P, T, R> {

	public interface LoaderProxy<K1, K2, P, T, R> {
		/** Runs on a worker thread. */
		R doInBackground(K1 key, K2 source, P param);

		/** Runs on the main thread. */
		void onLoaded(K1 key, K2 source, P param, Set<T> targets, R result);
	}

	private static final int DEFAULT_CAPACITY = 32;
	private static final int DEFAULT_CONCURRENCY = 2;

	private final LoaderProxy<K1, K2, P, T, R> mProxy;
	private final int mCapacity;
	private final int mConcurrency;
	private final ExecutorService mExecutor;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// Pending or running requests by key; mPending holds the pending ones, newest first.
	private final Map<K1, Request> mRequests = new HashMap<K1, Request>();
	private final LinkedList<Request> mPending = new LinkedList<Request>();
	/**
	 * Requests handed to the executor whose onFinished has not yet run; never above mConcurrency.
	 */
	private int mRunning;
	private boolean mPaused;
	private boolean mStopped;

	private class Request implements Runnable {
		K1 key;
		K2 source;
		P param;
		Set<T> targets = new HashSet<T>();

		@Override
		public void run() {
			R result = null;
			try {
				result = mProxy.doInBackground(key, source, param);
			} finally {
				final R loaded = result;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onFinished(Request.this, loaded);
					}
				});
			}
		}
	}

	public MultiAsyncLoader(LoaderProxy<K1, K2, P, T, R> proxy) {
		this(DEFAULT_CAPACITY, DEFAULT_CONCURRENCY, proxy);
	}

	public MultiAsyncLoader(int capacity, int concurrency, LoaderProxy<K1, K2, P, T, R> proxy) {
		mCapacity = capacity;
		mConcurrency = concurrency;
		mProxy = proxy;
		mExecutor = Executors.newFixedThreadPool(concurrency);
	}

	public synchronized void loadData(K1 key, K2 source, P param, T target) {
		if (mStopped) {
			return;
		}
		// Views are recycled, so the target stops waiting for any other key.
		for (Request r : mRequests.values()) {
			r.targets.remove(target);
		}
		Request request = mRequests.get(key);
		if (request == null) {
			request = new Request();
			request.key = key;
			request.source = source;
			request.param = param;
			mRequests.put(key, request);
			// Only a new key goes to the front; asking again for a key that is already pending
			// leaves it in its place.
			mPending.addFirst(request);
			while (mPending.size() > mCapacity) {
				// Dropped requests lose their targets with no callback. With capacity 32, the 33rd
				// pending request evicts the oldest one.
				mRequests.remove(mPending.removeLast().key);
			}
		}
		request.targets.add(target);
		schedule();
	}

	public synchronized void pause() {
		mPaused = true;
	}

	public synchronized void resume() {
		mPaused = false;
		schedule();
	}

	/**
	 * Drops the pending requests and their targets; running ones still deliver.
	 */
	public synchronized void invalidate() {
		for (Iterator<Request> it = mPending.iterator(); it.hasNext();) {
			mRequests.remove(it.next().key);
			it.remove();
		}
	}

	public synchronized void stop() {
		mStopped = true;
		mPending.clear();
		mRequests.clear();
		// Running workers are interrupted; their onFinished still runs but delivers nothing.
		mExecutor.shutdownNow();
	}

	private void schedule() {
		// Runs under the caller's lock; removeFirst takes the newest pending request.
		while (!mPaused && !mStopped && mRunning < mConcurrency && !mPending.isEmpty()) {
			mRunning++;
			mExecutor.execute(mPending.removeFirst());
		}
	}

	private void onFinished(Request request, R result) {
		Set<T> targets;
		synchronized (this) {
			mRunning--;
			if (mStopped) {
				return;
			}
			// Removing only when the map still points at this request leaves any other request for
			// the same key in place.
			if (mRequests.get(request.key) == request) {
				mRequests.remove(request.key);
			}
			// A snapshot, so onLoaded sees a fixed set even if loadData changes request.targets
			// meanwhile.
			targets = new HashSet<T>(request.targets);
			schedule();
		}
		mProxy.onLoaded(request.key, request.source, request.param, targets, result);
	}
}
