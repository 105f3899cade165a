/*
 * Listener registry for Tencent Weibo outcomes, fed by the relay in TenWeiboOperator; add, remove
 * and every fire method lock on the one static list.
 */
package com.dalvenix.socialsharing.tenweibo;

import com.dalvenix.socialsharing.common.ShareListener;

import java.util.LinkedList;

/**
 * A static registry for the TenWeibo operator, separate from QqEvents. All fire methods hold the
 * list lock while they call listeners.
 */
public class TenWeiboEvents {
	/**
	 * Keeps insertion order and allows duplicates; a listener registered twice receives every
	 * event twice until it is removed twice.
	 */
	private static LinkedList<ShareListener> shareListeners = new LinkedList<ShareListener>();
	
	private TenWeiboEvents() {		
	}
	
	public static void addShareListener(ShareListener shareListener) {
		// Listeners run while this lock is held. Fire methods iterate over a copy of the list, so a
		// listener may add or remove itself inside a callback.
		synchronized (shareListeners) {
			shareListeners.add(shareListener);
		}
	}
	
	public static void removeShareListener(ShareListener shareListener) {
		synchronized (shareListeners) {
			// Matches with equals and drops only the first hit.
			shareListeners.remove(shareListener);
		}
	}
	
	public static void onAuthSucceed(String shareType) {
		synchronized (shareListeners) {
			// Callbacks run on the firing thread while the lock is held, so another thread calling
			// add or remove waits until every listener has returned. Because of the snapshot,
			// changes made inside a callback apply from the next event.
			for (ShareListener item : new LinkedList<ShareListener>(shareListeners)) {
				item.onAuthSucceed(shareType);
			}
		}
	}
	
	public static void onAuthFail(String shareType) {
		synchronized (shareListeners) {
			for (ShareListener item : new LinkedList<ShareListener>(shareListeners)) {
				item.onAuthFail(shareType);
			}
		}
	}
	
	public static void onPublishSucceed(String shareType) {
		synchronized (shareListeners) {
			for (ShareListener item : new LinkedList<ShareListener>(shareListeners)) {
				item.onPublishSucceed(shareType);
			}
		}
	}	
	
	public static void onPublishFail(String shareType) {
		synchronized (shareListeners) {
			for (ShareListener item : new LinkedList<ShareListener>(shareListeners)) {
				item.onPublishFail(shareType);
			}
		}
	}	
	
	public static void onCancelAuth(String shareType) {
		synchronized (shareListeners) {
			for (ShareListener item : new LinkedList<ShareListener>(shareListeners)) {
				item.onCancelAuth(shareType);
			}
		}
	}
}
