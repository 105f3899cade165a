/*
 * Builds one operator per sharing target, always a new instance per call, returned as the base
 * Operator type. Several targets share one implementation class: "QQ" and "QQZone" both use
 * QqOperator, and "WeiXin" and "WeiXinFriend" both use WeixinOperator. They differ only in the
 * type string passed to the constructor. That string picks the behaviour inside the operator and
 * is the value its listeners receive as the share type, so a listener should tell targets apart by
 * it.
 */
package com.dalvenix.socialsharing.common;

import android.app.Activity;

import com.dalvenix.socialsharing.qq.QqOperator;
import com.dalvenix.socialsharing.renren.RenrenOperator;
import com.dalvenix.socialsharing.sina.SinaOperator;
import com.dalvenix.socialsharing.tenweibo.TenWeiboOperator;
import com.dalvenix.socialsharing.weixin.WeixinOperator;

public class ShareFactory {
	/*
	 * 创建sina分享操作对象
	 */
	public static Operator createSinaOperator(Activity context) {
		SinaOperator sinaOperator = new SinaOperator(context, "Sina");
		return sinaOperator;
	}

	/*
	 * 创建qqWeibo分享操作对象
	 */
	public static Operator createQQWeiboOperator(Activity context) {
		TenWeiboOperator tenWeiboOperator = new TenWeiboOperator(context,
				"QQWeibo");
		return tenWeiboOperator;
	}

	/*
	 * 创建qqzone分享操作对象
	 */
	public static Operator createQqzoneOperator(Activity context) {
		// Same class as createQQOperator; the type "QQZone" sends publishMessage to the
		// share/add_share request and caps text at 80.
		QqOperator qqOperator = new QqOperator(context,
				"QQZone");
		return qqOperator;
	}

	/*
	 * 创建weixin分享操作对象
	 */
	public static Operator createWeixinOperator(Activity context) {
		WeixinOperator weixinOperator = new WeixinOperator(context,
				"WeiXin");
		return weixinOperator;
	}

	/*
	 * 创建weixin分享操作对象
	 */
	public static Operator createWeixinFriendOperator(Activity context) {
		WeixinOperator weixinOperator = new WeixinOperator(context,
				"WeiXinFriend");
		return weixinOperator;
	}

	/*
	 * 创建人人分享操作对象
	 */
	public static Operator createRenrenOperator(Activity context) {
		RenrenOperator renrenOperator = new RenrenOperator(context,
				"RenRen");
		return renrenOperator;
	}

	/*
	 * 创建qq分享操作对象
	 */
	public static Operator createQQOperator(Activity context) {
		// The type "QQ" makes publishMessage call shareToQQ, and login success is reported only
		// after the nickname fetch finishes.
		QqOperator qqOperator = new QqOperator(context,
				"QQ");
		return qqOperator;
	}
}
