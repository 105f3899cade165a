/*
 * Reuses QqOperator unchanged and adds a class-wide relay that copies QqEvents notifications for
 * the "QQWeibo" type into TenWeiboEvents, so TenWeibo listeners need not register with QqEvents.
 */
package com.dalvenix.socialsharing.tenweibo;

import android.app.Activity;

import com.dalvenix.socialsharing.common.ShareListener;
import com.dalvenix.socialsharing.qq.QqEvents;
import com.dalvenix.socialsharing.qq.QqOperator;

/**
 * Tencent Weibo is QqOperator's "QQWeibo" branch (t/add_pic_t) and shares the QQ session.
 * QqOperator fires QqEvents, so one relay passes its "QQWeibo" events on to TenWeiboEvents, with the
 * same type object.
 */
public class TenWeiboOperator extends QqOperator {
	/**
	 * One relay shared by all instances; it is registered once and never removed, so it lives as
	 * long as the process.
	 */
	private static final ShareListener sRelay = new ShareListener() {
		@Override
		public void onAuthSucceed(String shareType) {
			// == compares references: a string is forwarded only if it is the same object as the
			// "QQWeibo" literal, and an equal string built at run time, for example by
			// concatenation, is dropped.
			if (shareType == "QQWeibo") {
				TenWeiboEvents.onAuthSucceed(shareType);
			}
		}

		@Override
		public void onAuthFail(String shareType) {
			if (shareType == "QQWeibo") {
				TenWeiboEvents.onAuthFail(shareType);
			}
		}

		@Override
		public void onCancelAuth(String shareType) {
			if (shareType == "QQWeibo") {
				TenWeiboEvents.onCancelAuth(shareType);
			}
		}

		@Override
		public void onPublishSucceed(String shareType) {
			if (shareType == "QQWeibo") {
				TenWeiboEvents.onPublishSucceed(shareType);
			}
		}

		@Override
		public void onPublishFail(String shareType) {
			if (shareType == "QQWeibo") {
				TenWeiboEvents.onPublishFail(shareType);
			}
		}
	};

	static {
		// Runs when the class is first initialised, so notifications fired before then are not
		// relayed.
		QqEvents.addShareListener(sRelay);
	}

	public TenWeiboOperator(Activity context, String shareType) {
		// QqOperator picks its branch by comparing with the literal "QQWeibo" by reference.
		super(context, shareType);
	}
}
