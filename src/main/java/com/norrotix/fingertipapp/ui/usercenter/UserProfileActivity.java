/*
 * Shows and edits the signed-in user's profile. On creation it posts to "/user/info" and fills the
 * nickname, receiver fields, gender and avatar from the parsed User. Save posts the shared `user`
 * object to "/user/edit". For the avatar, UserProfileDialog's callback opens either the camera or
 * a gallery picker, and onActivityResult turns the result into a local file path. UploadImageTask
 * then sends that file to "/f/upload" off the UI thread and, on success, stores the returned URL
 * in `user` and preferences and shows a scaled-down copy. The info load, the upload and the edit
 * form all write into `user`, so a later Save sends the latest avatar URL.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.Status;
import com.melridor.xy.domain.user.User;
import com.norrotix.common.base.BaseActivity;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.bean.UploadResultBean;
import com.norrotix.fingertipapp.ui.bbs.UserProfileDialog;
import com.norrotix.fingertipapp.utils.ImageTools;
import com.norrotix.fingertipapp.utils.UploadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvenix.adk.CommonPreferences;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.io.File;

/**
 * <p/>
 * 个人资料
 */
public class UserProfileActivity extends BaseActivity implements UserProfileDialog.DialogButtonListener {

    /**
     * Divisor applied to both width and height when shrinking the uploaded photo for the avatar
     * view.
     */
    private final static int SCALE = 5;//照片缩小比例
    /**
     * Request codes that onActivityResult uses to tell the camera result from the gallery result.
     */
    private static final int TAKE_PICTURE = 1000;
    private static final int CHOOSE_IMAGE = 1001;


    private ImageView mUserIcon;//用用户头像
    private EditText mNickName;//用户昵称(最好是限制字数)
    private TextView mReceiverAllAddress;//用户收货地址
    private RadioGroup mGenderGroup;
    /**
     * Sent as the gender on Save and kept in step with the radio group by its listener; an
     * untouched group sends 1.
     */
    private int gendeType = 1;//1,默认是女,RadioButton:1;0,男genderGroup:0;


    //修改用户头像
    private RelativeLayout mSelectAvatar;//选择用户头像的点击事件
    private UserProfileDialog mProfileDialog;//修改用户头像dialog

    private ProgressDialog mProgressDialog;//显示uploading

    /**
     * Path of the last captured or picked image, read again in UploadImageTask.onPostExecute to
     * decode the preview, so it should name the same file from the start to the end of an upload.
     */
    private String mLocalImagePath;

    private EditText mReceiverUser;
    private EditText mRecieverAddress;
    private EditText mTelNumber;

    /**
     * Created in ensureUi before the info request; collects the avatar URL from the info load or
     * an upload and the form values on Save, and is the body posted to "/user/edit".
     */
    private User user;


    /**
     * Callbacks for the edit request; each method is matched to the request by the "/user/edit" id
     * in its annotation.
     */
    private UICallBack mUICallBack = new UICallBack() {
        @OnError(id = "/user/edit")
        public void onEditFail(int type, int transactionId, ErrorInfo info) {

            ToastEx.show(mContext, R.string.edit_fail);
        }

        @OnSuccess(id = "/user/edit")
        public void onEditSuccess(int type, int transactionId, Status status) {
            // A null status only skips the toast; the values below are still cached.
            if (status != null) {
                ToastEx.show(mContext, "编辑资料成功");
            }
            // Caches the values just sent; gender is stored as a string by concatenating it with
            // an empty string.
            CommonPreferences.getInstance(mContext).setUserAvatar(user.getAvatar());
            CommonPreferences.getInstance(mContext).setUserName(user.getName());
            CommonPreferences.getInstance(mContext).setGender(user.getGender() + "");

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
     * Handles the "/user/info" response: onParse turns the raw bytes into a User, then the UI
     * methods either fill the form or swap in an empty view for each kind of failure.
     */
    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<User>() {

        @Override
        protected User onParse(byte[] data) {
            return data == null ? null : (User) JSON.parseObject(data, User.class);
        }

        @Override
        protected void onUISuccess(User result) {
            // Each field is overwritten only when the server value is non-empty, so blank values
            // leave what the layout already shows.
            if (result != null) {
                if (!TextUtils.isEmpty(result.getReceiverAddress())) {
                    mRecieverAddress.setText(result.getReceiverAddress());
                }
                if (!TextUtils.isEmpty(result.getReceiverName())) {
                    mReceiverUser.setText(result.getReceiverName());
                }
                if (!TextUtils.isEmpty(result.getReceiverMobile())) {
                    mTelNumber.setText(result.getReceiverMobile());
                }

                if (!TextUtils.isEmpty(result.getName())) {
                    mNickName.setText(result.getName());
                    CommonPreferences.getInstance(mContext).setUserName(result.getName());
                }
                // A gender other than 0 or 1 leaves the group as it is; checking a button also
                // fires the group listener, which updates gendeType to match.
                if (result.getGender() == 0) {
                    ((RadioButton) findViewById(R.id.male_button)).setChecked(true);
                } else if (result.getGender() == 1) {
                    ((RadioButton) findViewById(R.id.female_button)).setChecked(true);
                }

                if (!TextUtils.isEmpty(result.getAvatar())) {
                    //show user pic
                    ImageLoader.getInstance().displayImage(result.getAvatar(), mUserIcon, mDisplayImageOptions);
                    CommonPreferences.getInstance(mContext).setUserAvatar(result.getAvatar());
                    // The form has no avatar field, so copying the URL into user is what keeps it
                    // in the body that Save posts.
                    user.setAvatar(result.getAvatar());
                }
            }
            // Runs whether or not a result was parsed, so the loading view is always removed.
            removeLoadingEmptyView();
        }

        @Override
        protected void handleResponseNull(String errorMsg) {
            mEmptyView.resetNA2NoDataAndTerriblySorry();

            setEmptyView(mEmptyView.getView());
            removeLoadingEmptyView();
        }

        @Override
        protected void handleNetworkConnectionError(String errorMsg) {
            mEmptyView.resetNA2NoNetwork();

            setEmptyView(mEmptyView.getView());
            removeLoadingEmptyView();
        }

        @Override
        protected void handleTimeoutError(String errorMsg) {
            mEmptyView.resetNA2ErrorData();

            setEmptyView(mEmptyView.getView());
            removeLoadingEmptyView();
        }

        @Override
        protected void handleRequestError(String errorMsg) {
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity);
        // ensureUi both wires the views and starts the profile request, so it must run after
        // setContentView.
        ensureUi();
    }

    /**
     * 初始化页面
     */
    private void ensureUi() {
        setTitleName(R.string.user_center);
        setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRButtonText(getString(R.string.save));
        setRButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEditRequest();
            }
        });

        mUserIcon = (ImageView) findViewById(R.id.user_icon);
        mNickName = (EditText) findViewById(R.id.nick);
        mReceiverUser = (EditText) findViewById(R.id.receiver_user);
        mRecieverAddress = (EditText) findViewById(R.id.receiver_address);
        mTelNumber = (EditText) findViewById(R.id.call_number);
        mReceiverAllAddress = (TextView) findViewById(R.id.receiver_all_address);
        mGenderGroup = (RadioGroup) findViewById(R.id.genderGroup);

        mSelectAvatar = (RelativeLayout) findViewById(R.id.select_avatar);
        mProfileDialog = new UserProfileDialog(this);

        //修改用户头像
        mSelectAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileDialog.show(getSupportFragmentManager(), UserProfileDialog.TAG);
            }
        });

        mGenderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.female_button) {
                    gendeType = 1;
                } else if (checkedId == R.id.male_button) {
                    gendeType = 0;
                }
            }
        });
        // user must exist before the info response arrives, because onUISuccess writes the avatar
        // into it.
        user = new User();
        doGetUserInfo();

    }

    /**
     * 异步操作,更新用户个人资料
     */
    private void doEditRequest() {
        String name = mNickName.getText().toString();
        String receiverUser = mReceiverUser.getText().toString();
        String telNumber = mTelNumber.getText().toString();
        String receiverAddress = mRecieverAddress.getText().toString();

        // An empty nickname stops the save with a toast, and no request is sent.
        if (TextUtils.isEmpty(name)) {
            ToastEx.show(mContext, "请填写用户昵称");
            return;
        } else {
            user.setGender(gendeType);
            user.setName(name);

            // Blank receiver fields are not set, so user keeps whatever an earlier Save on this
            // screen put there, or leaves them unset.
            if (!TextUtils.isEmpty(receiverAddress)) {
                user.setReceiverAddress(receiverAddress);
            }
            if (!TextUtils.isEmpty(telNumber)) {
                user.setReceiverMobile(telNumber);
            }
            if (!TextUtils.isEmpty(receiverUser)) {
                user.setReceiverName(receiverUser);
            }

            // The action id "/user/edit" must match the ids in mUICallBack's annotations for the
            // result to reach those handlers.
            IRequest ir = RestRequest.createRequestAndAction(UIUtils.generateRequestUrl("/user/edit"),
                    "/user/edit", Status.class, null, user, false, false);
            ir.setMethod("POST");
            HttpClientService.asynExt(ir, mUICallBack);
        }
    }

    /**
     * 异步操作,获取用户信息
     */
    private void doGetUserInfo() {
        IRequest request = new JSONRequest(UIUtils.generateRequestUrl("/user/info"), null);
        request.setMethod("POST");
        HttpClientService.asyn(request, mResponseRunnable);
    }


    @Override
    protected void doRetryAction() {
        super.doRetryAction();
        doGetUserInfo();
    }

    @Override
    public void onUserProfileSelector(int type) {

        if (type == 0) {
            tackPicture();
        } else if (type == 1) {
            openAlbum();
        }
    }

    /**
     * 拍照
     */
    private synchronized void tackPicture() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a fixed image.jpg at the external storage root; onActivityResult
        // rebuilds the same path, so the two must agree.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * 从相册中选择图片
     */
    private void openAlbum() {
        // The picker returns a URI, which getImagePathByUri resolves to a file path.
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, CHOOSE_IMAGE);
    }


    /**
     * Returns the DATA column of the first row; null when the query gives no cursor, the column is
     * missing or there are no rows. With managedQuery, the activity's lifecycle handles the
     * cursor, and it is not closed here.
     */
    private String getImagePathByUri(Uri uri) {

        String[] imgs = {MediaStore.Images.Media.DATA};
        Cursor cursor = mActivity.managedQuery(uri, imgs, null, null, null);
        if (cursor == null) {
            return null;
        }
        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

        if (index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(index);
    }

    /**
     * The Cancel button only dismisses the dialog; the upload task keeps running and still reports
     * its result.
     */
    private void showLoginingDialog() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(getString(R.string.uploading));
        mProgressDialog.setButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });
        mProgressDialog.show();

    }

    /**
     * The null check lets this run after Cancel has already dismissed and cleared the dialog.
     */
    private void dismissLoginingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored. On success an upload starts for either request
        // code when a path was found, using the last path stored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // Must match the file named in tackPicture.
                    mLocalImagePath = Environment.getExternalStorageDirectory() + "/image.jpg";
                    break;
                case CHOOSE_IMAGE:
                    mLocalImagePath = getImagePathByUri(data.getData());
                    break;
            }
            if (mLocalImagePath == null) {
                ToastEx.show(mContext, R.string.upload_fail);
                return;
            }
            UploadImageTask uploadLocalImageTask = new UploadImageTask();
            uploadLocalImageTask.execute(mLocalImagePath);
        }
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground uploads the file at
     * params[0], and onPostExecute updates the UI with the result.
     */
    class UploadImageTask extends AsyncTask<String, Integer, UploadResultBean> {

        @Override
        protected UploadResultBean doInBackground(String... params) {
            // onPostExecute treats a null result as a failed upload.
            return UploadUtil.uploadFile(mActivity, UIUtils.generateRequestUrl("/f/upload"), params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoginingDialog();

        }

        @Override
        protected void onPostExecute(UploadResultBean result) {
            super.onPostExecute(result);
            if (result != null) {
                CommonPreferences.getInstance(mActivity).setUserAvatar(result.getUrl());
                user.setAvatar(result.getUrl());
                // The full file is decoded only to build the preview; the original bitmap is
                // recycled once the scaled copy exists.
                Bitmap photo = BitmapFactory.decodeFile(mLocalImagePath);
                if (photo != null) {
                    // For example, a 1000x800 photo with SCALE 5 is shown at 200x160.
                    Bitmap smallBitmap = ImageTools.zoomBitmap(photo, photo.getWidth() / SCALE, photo.getHeight() / SCALE);
                    photo.recycle();
                    mUserIcon.setImageBitmap(smallBitmap);
                }
                dismissLoginingDialog();

                ToastEx.show(mContext, R.string.upload_success);

            } else {
                dismissLoginingDialog();
                ToastEx.show(mContext, R.string.upload_fail);
            }
        }
    }

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, UserProfileActivity.class);
        context.startActivity(intent);
    }
}
