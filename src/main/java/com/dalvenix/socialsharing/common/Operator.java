/*
 * Defines the contract for one sharing target: callers optionally call init, check or obtain
 * authorization, pass activity results to authCallback, then publish within getMaxTextLength.
 */
package com.dalvenix.socialsharing.common;

import android.content.Context;
import android.content.Intent;

abstract public class Operator {
	/*
	 * 初始化
	 */
	public void init(Context context) {
	}

	/*
	 * 是否已认证
	 */
	abstract public boolean isAuthorized();

	/*
	 * 取得认证
	 */
	abstract public void authorize();

	/*
	 * 取消认证
	 */
	abstract public void cancelAuthorize();

	/*
	 * 权限认证callback
	 */
	abstract public void authCallback(int requestCode, int resultCode,
			Intent data);

	/*
	 * 发布消息
	 */
	abstract public void publishMessage(ShareMessage message);

	/*
	 * 最大发布长度
	 */

	public static final int UNLIMITED = 0;

	/**
	 * Implementations return UNLIMITED (0) for no cap; QqOperator does so for every share type
	 * except "QQWeibo" and "QQZone".
	 */
	abstract public int getMaxTextLength();
}
