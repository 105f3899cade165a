package com.dalvenix.socialsharing.sina;

import com.dalvenix.socialsharing.common.ShareListener;

import java.util.LinkedList;

/**
 * A static registry for the Sina operator, separate from QqEvents. All fire methods hold the
 * list lock while they call listeners.
 */
public class SinaEvents {
	private static LinkedList<ShareListener> shareListeners = new LinkedList<ShareListener>();
	
	private SinaEvents() {		
	}
	
	public static void addShareListener(ShareListener shareListener) {
		// Listeners run while this lock is held. A listener that adds or removes itself inside a
		// callback modifies the list during iteration and throws ConcurrentModificationException.
		synchronized (shareListeners) {
			shareListeners.add(shareListener);
		}
	}
	
	public static void removeShareListener(ShareListener shareListener) {
		synchronized (shareListeners) {
			shareListeners.remove(shareListener);
		}
	}
	
	public static void onAuthSucceed(String shareType) {
		synchronized (shareListeners) {
			for (ShareListener item : shareListeners) {
				item.onAuthSucceed(shareType);
			}
		}
	}
	
	public static void onAuthFail(String shareType) {
		synchronized (shareListeners) {
			for (ShareListener item : shareListeners) {
				item.onAuthFail(shareType);
			}
		}
	}
	
	public static void onPublishSucceed(String shareType) {
		synchronized (shareListeners) {
			for (ShareListener item : shareListeners) {
				item.onPublishSucceed(shareType);
			}
		}
	}	
	
	public static void onPublishFail(String shareType) {
		synchronized (shareListeners) {
			for (ShareListener item : shareListeners) {
				item.onPublishFail(shareType);
			}
		}
	}	
	
	public static void onCancelAuth(String shareType) {
		synchronized (shareListeners) {
			for (ShareListener item : shareListeners) {
				item.onCancelAuth(shareType);
			}
		}
	}
}
