/*
 * Shares a web page through the WeChat SDK. publishMessage wraps the ShareMessage's URL, title,
 * thumbnail and text in a WXMediaMessage and sends it with the IWXAPI built in the constructor. It
 * then reports the sendReq result to listeners through WeixinEvents. The share type given at
 * construction picks a chat-session or timeline target and the text limit. Authorization is only a
 * check that the app is installed and supports the API; the authorize, cancel and callback hooks
 * do nothing.
 */
package com.dalvenix.socialsharing.weixin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalvenix.socialsharing.common.Operator;
import com.dalvenix.socialsharing.common.ShareMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeixinOperator extends Operator {
	private Activity mContext;
	private String mShareType;
	private IWXAPI mWXAPI;

	public WeixinOperator(Activity context, String type) {
		mShareType = type;
		mContext = context;
		mWXAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WEIXIN_APP_ID", true);
		mWXAPI.registerApp("YOUR_WEIXIN_APP_ID");
	}

	@Override
	public boolean isAuthorized() {
		return (mWXAPI != null && mWXAPI.isWXAppInstalled() && mWXAPI
				.isWXAppSupportAPI());
	}

	@Override
	public void authorize() {

	}

	@Override
	public void cancelAuthorize() {

	}

	@Override
	public void publishMessage(ShareMessage shareMessage) {
		if (shareMessage != null) {
			// The type is compared with ==, so it matches only when the caller passes this same
			// String instance, such as the literal itself.
			if (this.mShareType == "WeiXin") {
				try {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = shareMessage.getTargetUrl();
					WXMediaMessage msg = new WXMediaMessage(webpage);

					msg.title = shareMessage.getTitle();
					msg.thumbData = shareMessage.getThumbImage();
					msg.description = shareMessage.getMessage();

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.message = msg;
					// The id is the send time in milliseconds, so two sends within one millisecond
					// get the same id.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.scene = SendMessageToWX.Req.WXSceneSession;
					if(mWXAPI.sendReq(req)) {
						WeixinEvents.onPublishSucceed(mShareType);
					} else {
						WeixinEvents.onPublishFail(mShareType);
					}
				} catch (Exception ex) {
					// An exception is only printed; no success or failure event is sent.
					ex.printStackTrace();
				}
			}
			if (this.mShareType == "WeiXinFriend") {
				try {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = shareMessage.getTargetUrl();
					WXMediaMessage msg = new WXMediaMessage(webpage);

					msg.title = shareMessage.getTitle();
					msg.thumbData = shareMessage.getThumbImage();
					msg.description = shareMessage.getMessage();

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.message = msg;
					req.transaction = String.valueOf(System.currentTimeMillis());
					// Timeline sharing requires a minimum WeChat API level
					if (mWXAPI.getWXAppSupportAPI() >= 0x21020001) {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					} else {
						// The toast does not stop the send below: the request still goes out with
						// the scene the Req constructor left.
						Toast.makeText(mContext, "当前微信版本不支持发送到朋友圈", Toast.LENGTH_SHORT).show();
					}
					
					if(mWXAPI.sendReq(req)) {
						WeixinEvents.onPublishSucceed(mShareType);
					} else {
						WeixinEvents.onPublishFail(mShareType);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void authCallback(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public int getMaxTextLength() {
		// Example: type "WeiXin" gives 140; "WeiXinFriend" or any other value gives 80, using the
		// same == test as publishMessage.
		int len = "WeiXin" == mShareType ? 140 : 80;
		return len;
	}
}
