/*
 * Broadcast receiver for push-service events, switching on the integer "action" extra. For the
 * client-id event, it saves the id in CommonPreferences and posts it to the server as a device
 * token. The device record also carries this device's UUID and platform name. Other actions,
 * including the payload event, send nothing. Network and timeout failures of that request show a
 * toast; success and other errors are ignored.
 */
package com.norrotix.fingertipapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.melridor.xy.domain.Status;
import com.melridor.xy.domain.user.UserDevice;
import com.norrotix.fingertipapp.R;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.util.UIUtils;

public class PushNoticeReceiver extends BroadcastReceiver {

	private static final String TAG = PushNoticeReceiver.class.getSimpleName();
	
	/**
	 * The context from the latest onReceive, used by the callback's toasts.
	 */
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		mContext = context;
		
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				new String(payload);
			}
			break;
			
		case 10002:
			
			// 获取ClientID(CID)
			// 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
			String cid = bundle.getString("clientid");

			// The id is saved before the request, so it is kept even if the upload fails.
			CommonPreferences.getInstance(context).setClientId(cid);
			
			doClientIdRequest(getUserdevice(cid));
			break;

		default:
			break;
		}
	}
	
	private void doClientIdRequest(UserDevice userDevice){
		String url = "/user/updateToken";
		// The action id matches the ids on the @OnSuccess and @OnError handlers below.
		IRequest request = RestRequest.createRequestAndAction(UIUtils.generateRequestUrl(url), "/user/updateToken",
				Status.class, null, userDevice, false , false);
		request.setMethod("POST");
		HttpClientService.asynExt(request, this.mUICallBack);
	}
	
	/**
	 * Error toasts use mContext, the context from the most recent broadcast.
	 */
	private UICallBack mUICallBack = new UICallBack() {
		
		@OnError(id = "/user/updateToken")
		public void onUpdateTokenFail(int httpType, int transactionId,
				ErrorInfo errorInfo) {}
		
		@OnSuccess(id = "/user/updateToken")
		public void onUpdateTokenSuccess(int httpType, int transactionId,
				Status status) {}
		
		@Override
		protected void handleNetworkConnectionError(String errorMsg) {
			Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
		};
		
		@Override
		protected void handleTimeoutError(String errorMsg) {
			Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
		};
	};
	
	/**
	 * The push client id is sent as the device token, next to the app's device UUID and platform
	 * name.
	 */
	private UserDevice getUserdevice(String clientId) {
		UserDevice device = new UserDevice();
		device.setDeviceId(TCBaseApplication.getInstance().getDeviceUUIDString());
		device.setMobileOS(TCBaseApplication.getPlatformName());
		device.setToken(clientId);
		return device;
	}
}
