/*
 * Shows a splash layout, starts the push SDK and sends an anonymous login built from this device's
 * identifiers. A fixed timer then opens HomeActivity and closes the splash whether or not the
 * login has answered. Login results come back through annotated callback methods matched by action
 * id. On success the session id and user id are saved in shared preferences, and on failure only a
 * toast is shown.
 */
package com.norrotix.fingertipapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.melridor.xy.domain.user.UserDevice;
import com.melridor.xy.domain.user.UserInfo;
import com.melridor.xy.domain.user.UserLoginInfo;
import com.norrotix.common.base.BaseActivity;
import com.norrotix.fingertipapp.R;
import com.igexin.sdk.PushManager;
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

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        PushManager.getInstance().initialize(mContext);
        // The login is sent first and runs alongside the timer below, so its outcome does not
        // delay or block leaving the splash.
        doFLoginRequest(getUserInfo());
        // After 3000 ms HomeActivity is opened and this activity is finished, regardless of the
        // login result.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                HomeActivity.goToThisActivity(mActivity);
                SplashActivity.this.finish();
            }

        }, 3000);


    }

    private void doFLoginRequest(UserInfo userInfo) {
        // The action "/user/login" passed here is the id that the @OnError and @OnSuccess methods
        // in mUICallBack are keyed on, so changing it means changing both annotations;
        // UserInfo.class is the type the response is parsed into.
        IRequest ir = RestRequest.createRequestAndAction(UIUtils.generateRequestUrl("/user/login"), "/user/login", UserInfo.class, null, userInfo, false, false);
        ir.setMethod("POST");
        HttpClientService.asynExt(ir, mUICallBack);

    }

    private UICallBack mUICallBack = new UICallBack() {
        @OnError(id = "/user/login")
        public void onLoginFail(int type, int transactionId, ErrorInfo info) {
            Toast.makeText(mContext, R.string.login_fail, Toast.LENGTH_SHORT).show();
        }

        @OnSuccess(id = "/user/login")
        public void onLoginSuccess(int type, int transactionId, UserInfo result) {
            // Both values are written to CommonPreferences only when the server returns a user.
            CommonPreferences.getInstance(mContext).setSessionId(result.getSessionId());
            CommonPreferences.getInstance(mContext).setUserId(result.getUser().getId());
        }

        @Override
        protected void handleNetworkConnectionError(String errorMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleTimeoutError(String errorMsg) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Builds the login body: a device with its UUID, platform name and the client id stored in
     * preferences as token, plus a login marked with source "anonymous".
     */
    private UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        UserDevice device = new UserDevice();
        device.setDeviceId(TCBaseApplication.getInstance().getDeviceUUIDString());
        device.setMobileOS(TCBaseApplication.getPlatformName());
        device.setToken(CommonPreferences.getInstance(mContext).getClientId());
        UserLoginInfo loginInfo = new UserLoginInfo();
        loginInfo.setSource("anonymous");
        userInfo.setDevice(device);
        userInfo.setLogin(loginInfo);
        return userInfo;
    }

}
