/*
 * Runs the user center screen: menu rows that open other activities, a login label, and a logout
 * row, with login state kept in CommonPreferences. onResume reads the stored avatar and user name
 * to choose the label's text and whether it can be tapped. Tapping the label registers a QQ share
 * listener once and shows LoginSelectorDialog. The dialog's callback either posts a phone and
 * password request or starts QQ or Weibo authorization through HomeActivity. Phone and QQ logins
 * both POST to "/user/register" and are answered by the single mUICallBack.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melridor.xy.domain.user.UserDevice;
import com.melridor.xy.domain.user.UserInfo;
import com.melridor.xy.domain.user.UserLoginInfo;
import com.norrotix.common.base.BaseFragment;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.ui.HomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.dalvenix.socialsharing.common.ShareListener;
import com.dalvenix.socialsharing.qq.QqAccessToken;
import com.dalvenix.socialsharing.qq.QqEvents;
import com.dalvenix.socialsharing.qq.QqSessionStore;

/**
 * Serves as click listener for its own rows and as the login dialog's button listener, so all user
 * input arrives through onClick and onSelectorListener.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, LoginSelectorDialog.DialogButtonListener {
    public static final String TAG = UserCenterFragment.class.getSimpleName();
    private RelativeLayout mEditProfile;
    private RelativeLayout mCollection;
    private RelativeLayout mFeedback;
    private RelativeLayout mPassword;
    private ImageView mUserIcon;
    private LoginSelectorDialog mLoginDialog;
    private TextView mLogin;
    private RelativeLayout mAboutUs;
    private RelativeLayout mWindowMessage;
    private RelativeLayout mExitLayout;
    /**
     * Created lazily in showMediaSelectorDialog and registered with QqEvents; the same instance is
     * kept so onDestroy can unregister it, and null means nothing is registered.
     */
    private ShareListener mShareListener;


    /**
     * Attaches an empty Bundle; no argument is read back from it anywhere in this class.
     */
    public static UserCenterFragment newInstatnce() {
        UserCenterFragment fragment = new UserCenterFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // When the view is requested again, the view inflated earlier is reused and detached from
        // its old parent first, since a view that still has a parent cannot be added to a new
        // container; ensureUi runs only on the first inflate, so listeners and the dialog are
        // created once.
        if (null != mContentView) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        } else {
            mContentView = inflater.inflate(R.layout.user_center_fragment, container, false);
            ensureUi();
        }

        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops QqEvents from delivering auth results to a destroyed fragment, and
        // clearing the field lets a later dialog opening register a fresh listener.
        if (mShareListener != null) {
            QqEvents.removeShareListener(mShareListener);
            mShareListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected View getContentView() {
        // Null until onCreateView first inflates the layout.
        return mContentView;
    }


    /**
     * Needs mContentView already inflated; the casts assume the layout's view types, and the
     * dialog is built here with this fragment as its button listener.
     */
    private void ensureUi() {
        setTitleName(R.string.user_center);
        mEditProfile = (RelativeLayout) mContentView.findViewById(R.id.edit_profile);
        mCollection = (RelativeLayout) mContentView.findViewById(R.id.my_collection);
        mFeedback = (RelativeLayout) mContentView.findViewById(R.id.feedback);
        mUserIcon = (ImageView) mContentView.findViewById(R.id.user_icon);
        mLogin = (TextView) mContentView.findViewById(R.id.login);
        mAboutUs = (RelativeLayout) mContentView.findViewById(R.id.about_us);
        mWindowMessage = (RelativeLayout) mContentView.findViewById(R.id.window_message);
        mPassword = (RelativeLayout) mContentView.findViewById(R.id.password);
        mExitLayout = (RelativeLayout) mContentView.findViewById(R.id.exit_layout);
        mCollection.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mEditProfile.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mWindowMessage.setOnClickListener(this);
        mPassword.setOnClickListener(this);
        mExitLayout.setOnClickListener(this);
        mLoginDialog = new LoginSelectorDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen reappears, so a name or avatar changed elsewhere, or a logout,
        // shows up; an empty avatar skips loading and leaves the image view as it was.
        if(!TextUtils.isEmpty(CommonPreferences.getInstance(mContext).getUserAvatar())){
            ImageLoader.getInstance().displayImage(CommonPreferences.getInstance(mContext).getUserAvatar(),
                    mUserIcon,mDisplayImageOptions);
        }
        // With a stored name the label shows it and stops accepting taps, so the login dialog
        // cannot be reopened while a name is stored.
        if(!TextUtils.isEmpty(CommonPreferences.getInstance(mContext).getUserName())){
            mLogin.setText(CommonPreferences.getInstance(mContext).getUserName());
            mLogin.setClickable(false);
        }else{
            mLogin.setText("登录");
            mLogin.setClickable(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one action; the login label opens the dialog and the other rows,
        // apart from logout, start an activity from mActivity.
        switch (v.getId()) {
            case R.id.login:
                showMediaSelectorDialog();
                break;
            case R.id.password:
                SetPwdActivity.goToThisActivity(mActivity);
                break;
            case R.id.edit_profile:
                UserProfileActivity.goToThisActivity(mActivity);
                break;
            case R.id.my_collection:
                MyCollectionActivity.goToThisActivity(mActivity);
                break;
            case R.id.feedback:
                FeedbackActivity.gotoThisActivity(mActivity);
                break;
            case R.id.about_us:
                AboutUsActivity.goToThisActivity(mActivity);
                break;
            case R.id.window_message:
                SystemMessageActivity.goToThisActivity(mActivity);
                break;
            case R.id.exit_layout:
                // Logout acts only when a name is stored: it clears the name and resets the label
                // to a tappable "登录"; with no stored name the tap does nothing.
                if(!TextUtils.isEmpty(CommonPreferences.getInstance(mContext).getUserName())){
                    CommonPreferences.getInstance(mContext).cleareUsername();
                    ToastEx.show(mContext,R.string.logout_success,Toast.LENGTH_SHORT);
                    mLogin.setText("登录");
                    mLogin.setClickable(true);
                }
                break;
        }
    }

    private void showMediaSelectorDialog() {
        // The listener is built and registered only on the first call, so repeated taps on the
        // label do not add duplicate listeners to QqEvents; the dialog is shown every time.
        if (mShareListener == null) {
            mShareListener = new ShareListener() {
                @Override
                public void onAuthSucceed(String shareType) {
                    // Only QQ results are acted on; the token saved by QqSessionStore supplies the
                    // nickname as login code and the access token, and getShareUserInfo also
                    // stores that nickname as the user name. The other callbacks below ignore
                    // their events.
                    if (shareType.equals("QQ")) {
                        QqAccessToken accessToken = QqSessionStore.read(mActivity);
                        doShareLoginRequest(getShareUserInfo(accessToken.getNickname(), accessToken.getAccess_token(), "QQ"));
                    }
                }

                @Override
                public void onAuthFail(String shareType) {

                }

                @Override
                public void onPublishSucceed(String shareType) {

                }

                @Override
                public void onPublishFail(String shareType) {

                }

                @Override
                public void onCancelAuth(String shareType) {

                }
            };

            QqEvents.addShareListener(mShareListener);
        }

        mLoginDialog.show(getFragmentManager(), LoginSelectorDialog.TAG);
    }

    @Override
    public void onSelectorListener(String type, EditText telNumberEdit, EditText passwordEdit) {
        // "login" needs both fields non-empty, sends the request and clears the fields; an empty
        // field shows a prompt toast and sends nothing. The QQ and Weibo paths cast mActivity to
        // HomeActivity, so the fragment must be hosted there; any other type does nothing.
        if (type.equals("login")) {
            String telNumber = telNumberEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            if (!TextUtils.isEmpty(telNumber) && !TextUtils.isEmpty(password)) {
                doLoginRequest(getUserInfo(telNumber, password));
                // The user name is stored before the request completes, and onLoginSuccess reads
                // it back from preferences to label the login button; onLoginFail clears it.
                CommonPreferences.getInstance(mContext).setUserName(telNumber);
                telNumberEdit.setText("");
                passwordEdit.setText("");
            } else {
                ToastEx.show(mContext, R.string.pelase_input);
            }
        } else if (type.equals("qq_login")) {
            ((HomeActivity) mActivity).getQQOperator().authorize();
        } else if (type.equals("weibo_login")) {
            ((HomeActivity) mActivity).getSinaOperator().authorize();
        }
    }

    //登陆
    private void doLoginRequest(UserInfo userInfo) {
        // The action id "/user/register" matches the ids in the @OnError and @OnSuccess
        // annotations of mUICallBack, which is how the response reaches those handlers; the body
        // is parsed into UserInfo.
        IRequest ir = RestRequest.createRequestAndAction(UIUtils.generateRequestUrl("/user/register"), "/user/register",
                UserInfo.class, null, userInfo, false, false);

        ir.setMethod("POST");

        HttpClientService.asynExt(ir, mUICallBack);
    }

    //分享登陆
    private void doShareLoginRequest(UserInfo userInfo) {
        // Identical request to doLoginRequest; only the UserInfo payload built by the caller
        // differs, carrying a token instead of a password.
        IRequest ir = RestRequest.createRequestAndAction(UIUtils.generateRequestUrl("/user/register"), "/user/register",
                UserInfo.class, null, userInfo, false, false);

        ir.setMethod("POST");

        HttpClientService.asynExt(ir, mUICallBack);
    }



    //登陆返回信息
    private UICallBack mUICallBack = new UICallBack() {
        // Any error for this id clears the stored name, which the phone path wrote before sending,
        // and shows the fixed "用户已经注册" toast whatever the error holds.
        @OnError(id = "/user/register")
        public void onLoginFail(int type, int transactionId, ErrorInfo error) {
            CommonPreferences.getInstance(mContext).cleareUsername();
            Toast.makeText(mContext, "用户已经注册", Toast.LENGTH_SHORT).show();
        }

        @OnSuccess(id = "/user/register")
        public void onLoginSuccess(int type, int transactionId, UserInfo userInfo) {
            // This runs for both phone and QQ login, since both requests share the
            // "/user/register" id and this callback; the session and user id come from the
            // response, the shown name from preferences.
            CommonPreferences.getInstance(mContext).setSessionId(userInfo.getSessionId());
            // Requires the response to contain a user object, since getId is called on it
            // directly.
            CommonPreferences.getInstance(mContext).setUserId(userInfo.getUser().getId());
            // Closes the dialog that the login tap opened, whichever login path succeeded.
            mLoginDialog.dismiss();
            mLogin.setText(CommonPreferences.getInstance(mContext).getUserName());
            mLogin.setClickable(false);
        }

        @Override
        protected void handleNetworkConnectionError(String message) {
            // The network and timeout handlers only show a toast; they leave preferences and the
            // label untouched.
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleTimeoutError(String message) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout,
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds the phone login payload: device id, platform name and the stored client id as device
     * token, with the entered number as login code, the password, and source "self". For example,
     * input "alice" with "pw1" gives loginCode "alice", loginPassword "pw1", source "self".
     */
    private UserInfo getUserInfo(String username, String password) {
        UserInfo userInfo = new UserInfo();
        UserDevice device = new UserDevice();
        device.setDeviceId(TCBaseApplication.getInstance().getDeviceUUIDString());
        device.setMobileOS(TCBaseApplication.getPlatformName());
        device.setToken(CommonPreferences.getInstance(mContext).getClientId());
        UserLoginInfo loginInfo = new UserLoginInfo();
        loginInfo.setLoginPassword(password);
        loginInfo.setLoginCode(username);
        loginInfo.setSource("self");

        userInfo.setDevice(device);
        userInfo.setLogin(loginInfo);
        return userInfo;
    }

    /**
     * Shares the device block with getUserInfo but sends a login token and a caller-given source,
     * such as "QQ".
     */
    private UserInfo getShareUserInfo(String username, String token, String source) {
        UserInfo userInfo = new UserInfo();
        UserDevice device = new UserDevice();
        device.setDeviceId(TCBaseApplication.getInstance().getDeviceUUIDString());
        device.setMobileOS(TCBaseApplication.getPlatformName());
        device.setToken(CommonPreferences.getInstance(mContext).getClientId());
        UserLoginInfo loginInfo = new UserLoginInfo();
        loginInfo.setLoginToken(token);
        loginInfo.setLoginCode(username);
        // Storing the nickname here is what onLoginSuccess later displays; an empty nickname
        // leaves whatever name was stored before.
        if(!TextUtils.isEmpty(username)){
            CommonPreferences.getInstance(mContext).setUserName(username);
        }
        loginInfo.setSource(source);

        userInfo.setDevice(device);
        userInfo.setLogin(loginInfo);
        return userInfo;
    }
}
