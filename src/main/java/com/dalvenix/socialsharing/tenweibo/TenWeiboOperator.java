package com.dalvenix.socialsharing.tenweibo;

import android.app.Activity;
import android.content.Intent;

import com.dalvenix.socialsharing.common.Operator;
import com.dalvenix.socialsharing.common.ShareListener;
import com.dalvenix.socialsharing.common.ShareMessage;
import com.dalvenix.socialsharing.qq.QqEvents;
import com.dalvenix.socialsharing.qq.QqOperator;

/**
 * Tencent Weibo goes through QqOperator's "QQWeibo" branch (t/add_pic_t) and shares the QQ session.
 * QqOperator fires QqEvents, so one relay passes its "QQWeibo" events on to TenWeiboEvents, with the
 * same type object.
 */
public class TenWeiboOperator extends Operator {
	private static final ShareListener sRelay = new ShareListener() {
		@Override
		public void onAuthSucceed(String shareType) {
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
		QqEvents.addShareListener(sRelay);
	}

	private QqOperator mQqOperator;

	public TenWeiboOperator(Activity context, String shareType) {
		// QqOperator picks its branch by comparing with the literal "QQWeibo" by reference.
		mQqOperator = new QqOperator(context, shareType);
	}

	@Override
	public boolean isAuthorized() {
		return mQqOperator.isAuthorized();
	}

	@Override
	public void authorize() {
		mQqOperator.authorize();
	}

	@Override
	public void cancelAuthorize() {
		mQqOperator.cancelAuthorize();
	}

	@Override
	public void authCallback(int requestCode, int resultCode, Intent data) {
		mQqOperator.authCallback(requestCode, resultCode, data);
	}

	@Override
	public void publishMessage(ShareMessage message) {
		mQqOperator.publishMessage(message);
	}

	@Override
	public int getMaxTextLength() {
		return mQqOperator.getMaxTextLength();
	}
}
