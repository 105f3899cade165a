/*
 * Holds a process-wide list of share listeners and fans out WeChat auth and publish outcomes to
 * each one; WeixinOperator calls onPublishSucceed and onPublishFail after each send. Every method
 * locks the list itself, so registration and dispatch from different threads run one at a time,
 * and a slow listener holds up other threads until dispatch ends.
 */
package com.dalvenix.socialsharing.weixin;

import com.dalvenix.socialsharing.common.ShareListener;

import java.util.LinkedList;

public class WeixinEvents {
	private static LinkedList<ShareListener> shareListeners = new LinkedList<ShareListener>();
	
	private WeixinEvents(){
		
	}
	
	public static void addShareListener(ShareListener shareListener) {
		synchronized (shareListeners) {
			// Duplicates are kept: a listener added twice is called twice per event, and one
			// remove call drops only its first occurrence.
			shareListeners.add(shareListener);
		}
	}

	public static void removeShareListener(ShareListener shareListener) {
		synchronized (shareListeners) {
			shareListeners.remove(shareListener);
		}
	}

	/**
	 * Each dispatch calls listeners in registration order under the lock, over a copy of the list,
	 * so a listener may add or remove itself here.
	 */
	public static void onAuthSucceed(String type) {
		synchronized (shareListeners) {
			for (ShareListener listener : new LinkedList<ShareListener>(shareListeners)) {
				listener.onAuthSucceed(type);
			}
		}
	}

	public static void onAuthFail(String type) {
		synchronized (shareListeners) {
			for (ShareListener listener : new LinkedList<ShareListener>(shareListeners)) {
				listener.onAuthFail(type);
			}
		}
	}

	public static void onPublishSucceed(String type) {
		synchronized (shareListeners) {
			for (ShareListener listener : new LinkedList<ShareListener>(shareListeners)) {
				listener.onPublishSucceed(type);
			}
		}
	}

	public static void onPublishFail(String type) {
		synchronized (shareListeners) {
			for (ShareListener listener : new LinkedList<ShareListener>(shareListeners)) {
				listener.onPublishFail(type);
			}
		}
	}
	
	public static void onAuthCancel(String type) {
		synchronized (shareListeners) {
			for (ShareListener listener : new LinkedList<ShareListener>(shareListeners)) {
				// Cancellation is forwarded to the listener's onCancelAuth, whose name differs
				// from this method's.
				listener.onCancelAuth(type);
			}
		}
	}

}
