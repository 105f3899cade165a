/*
 * Shows an editable share screen for the offer passed in the launching Intent and publishes its
 * text and image through the platform operators that are both authorized and checked. onCreate
 * reads the offer, creates the four operators, registers their listeners, builds a base
 * ShareMessage and the row list, then ensureUi wires the views and the publish button.
 * mShareMediaList is shared state: its rows sit in the SINA, QQWEIBO, QQZONE, RENREN index order,
 * and the listeners and cancelAuth rewrite their KEY_CHECKED values. onDestroy saves those values
 * to SharedPreferences under each row's name. mMaxLength starts at MAX_LENGTH and only drops to
 * the smallest limit among checked rows; the counter and the publish truncation both reserve room
 * for the share_from suffix.
 */
package com.norrotix.fingertipapp.ui.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrotix.common.base.BaseFragmentActivity;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.utils.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalvenix.adk.util.UIUtils;
import com.dalvenix.socialsharing.common.Operator;
import com.dalvenix.socialsharing.common.ShareFactory;
import com.dalvenix.socialsharing.common.ShareListener;
import com.dalvenix.socialsharing.common.ShareMessage;
import com.dalvenix.socialsharing.qq.QqEvents;
import com.dalvenix.socialsharing.renren.RenrenEvents;
import com.dalvenix.socialsharing.sina.SinaEvents;
import com.dalvenix.socialsharing.tenweibo.TenWeiboEvents;
import com.dalvenix.webservice.operation.model.android.UIAtomProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 为优惠信息项分享的界面
 * 
 */
public class ShareActivity extends BaseFragmentActivity {
    /**
     * 日志标签
     */
    public static final String TAG = "ShareActivity";

    /**
     * SharedPreferences存储文件名
     */
    public static final String SHARE_MEDIA_SETTINGS = "share_media_settings";

    /**
     * 分享的图片
     */
    private Bitmap mShareImage;

    /**
     * 优惠信息项
     */
    private UIAtomProperties mOffer;

    /**
     * SharedPreferences
     */
    private SharedPreferences mSharedPreferences;

    /**
     * 分享信息实体类
     */
    private ShareMessage mShareMessage;

    /**
     * 分享图片
     */
    private ImageView mShareImageView;

    /**
     * 最大长度
     */
    private int mMaxLength;

    /**
     * 分享文部编辑框
     */
    private EditText mShareEditText;

    /**
     * 分享媒体列表
     */
    private ListView mShareList;

    /**
     * 分享媒体信息列表
     */
    private List<Map<String, Object>> mShareMediaList;

    /**
     * 分享媒体适配器
     */
    private ShareListAdapter mListAdapter;

    /**
     * 提示字符
     */
    private String mContentLimit;

    /**
     * 新浪微博分享操作类
     */
    private Operator mSinaOperator;

    /**
     * 腾讯微博分享操作类
     */
    private Operator mQQWeiboOperator;

    /**
     * qq空间分享操作类
     */
    private Operator mQqzoneOperator;

    /**
     * 人人分享操作类
     */
    private Operator mRenrenOperator;

    /**
     * 集成新浪微博 常量定义
     */
    public final int SINA = 0;

    /**
     * 集成腾讯微博 常量定义
     */
    public final int QQWEIBO = 1;

    /**
     * 集成qq空间
     */
    public final int QQZONE = 2;

    /**
     * 集成人人
     */
    public final int RENREN = 3;

    /**
     * 默认的最大长度
     */
    public static final int MAX_LENGTH = 140;

    /**
     * 点击确定后链接地址前的说明长度
     */
    private int mReservedLength;

    /**
     * 限制文本框
     */
    private TextView mShareNote;

    /**
     * 限制文本颜色
     */
    SpannableStringBuilder style;

    /**
     * ShareList中名称
     */
    public static final String KEY_NAME = "name";

    /**
     * ShareList中标签
     */
    public static final String KEY_TAG = "tag";

    /**
     * ShareList中Icon
     */
    public static final String KEY_ICON = "icon";

    /**
     * 媒体最大长度
     */
    public static final String KEY_MAX_LENGTH = "maxlength";

    /**
     * 选中状态，未绑定，未选中，已选中，灰色不可选
     */
    public static final String KEY_CHECKED = "checked";
    /**
     * Row states kept under KEY_CHECKED. The values are distinct powers of two, but every check in
     * this class compares with ==, so a row holds exactly one state at a time rather than a
     * combination.
     */
    public static final int STATE_UNBINDED = 1;
    public static final int STATE_UNCHECKED = 2;
    public static final int STATE_CHECKED = 4;
    public static final int STATE_DISABLE = 8;

    @TargetApi(9)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be open before getShareMediaList at the end of onCreate reads the
        // saved row states from them.
        mSharedPreferences = getSharedPreferences(SHARE_MEDIA_SETTINGS, Context.MODE_PRIVATE);
        setContentView(R.layout.share_activity);
        setTitleName(R.string.share);
        setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Every later step in onCreate reads mOffer directly, so the launching Intent is expected
        // to carry the offer under ConstDef.INTENT_EXTRA_OFFER, as gotoThisActivity and
        // goToThisActivity put it.
        mOffer = (UIAtomProperties) getIntent().getSerializableExtra(ConstDef.INTENT_EXTRA_OFFER);

        // 初始化第三方分享操作类
        mSinaOperator = ShareFactory.createSinaOperator(this);
        // The operators have to exist before getShareMediaList runs, because it calls isAuthorized
        // and getMaxTextLength on them to fill each row.
        mQQWeiboOperator = ShareFactory.createQQWeiboOperator(this);
        mQqzoneOperator = ShareFactory.createQqzoneOperator(this);
        mRenrenOperator = ShareFactory.createRenrenOperator(this);

        // 注册第三方分享回调接口
        QqEvents.addShareListener(mQQShareListener);
        // Each listener registered here writes into mShareMediaList and mListAdapter. onDestroy
        // removes all four, so callbacks stop reaching this instance once it is destroyed.
        TenWeiboEvents.addShareListener(mTenWeiboShareListener);
        SinaEvents.addShareListener(mSinaShareListener);
        RenrenEvents.addShareListener(mRenrenShareListener);

        // The limit is reset before the rows are built because getShareMediaList can only lower
        // mMaxLength, never raise it.
        mMaxLength = MAX_LENGTH;

        // 构造消息
        mShareMessage = buildShareMessage(this, mOffer.getTitle(), mOffer.getUrl(),
                mOffer.getImageURL());

        // Rows are built in SINA, QQWEIBO, QQZONE, RENREN order, and that order lets the int
        // constants serve as list indices everywhere else.
        mShareMediaList = getShareMediaList(mSharedPreferences);
        // Number of characters in the share_from suffix appended on publish. The counter and the
        // truncation subtract it so the suffix still fits within mMaxLength.
        mReservedLength = getString(R.string.share_from).length();
        // ensureUi needs mShareMediaList for the adapter and mReservedLength for the counter, so
        // it runs last.
        ensureUi();
    }

    /**
     * The Renren operator is initialised again each time the screen returns to the foreground, for
     * example after another screen has been on top.
     */
    protected void onResume() {
        super.onResume();
        if (mRenrenOperator != null) {
            mRenrenOperator.init(this);
        }
    };

    /**
     * 初始化各个组件
     */
    public void ensureUi() {
        // With no offer the views are left unwired, so the publish button gets no listener and the
        // counter stays unset.
        if (mOffer != null) {
            mShareImageView = (ImageView) findViewById(R.id.share_image);
            // An empty or null image URL shows the default_350 placeholder directly instead of
            // asking ImageLoader.
            if (!TextUtils.isEmpty(mOffer.getImageURL())) {
                ImageLoader.getInstance()
                        .displayImage(
                                mOffer.getImageURL(),
                                mShareImageView,
                                UIUtil.buildDisplayImageOptions(R.drawable.default_350, true));
            } else {
                mShareImageView.setImageResource(R.drawable.default_350);
            }

            mShareEditText = (EditText) findViewById(R.id.share_content);
            // The edit box starts with the offer title, the same text buildShareMessage used as
            // the initial message.
            mShareEditText.setText(mOffer.getTitle());
            // The counter is recomputed on every edit so that it tracks the current trimmed text
            // length.
            mShareEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateLimitTextView(mMaxLength);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // mShareNote has to be found before the first updateLimitTextView call, which writes
            // its result into this view.
            mShareNote = (TextView) findViewById(R.id.share_note);
            // updateLimitTextView subtracts the reserved suffix and the current text length itself.
            updateLimitTextView(mMaxLength);

            mShareList = (ListView) findViewById(R.id.share_list);
            mListAdapter = new ShareListAdapter(this, mShareMediaList);
            mShareList.setAdapter(mListAdapter);

            // This second request fetches the bitmap itself, separately from the displayImage call
            // above, so it can be kept in mShareImage and encoded into the message.
            ImageLoader.getInstance().loadImage(mOffer.getImageURL(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // Without the image the share is abandoned: a toast is shown and the screen
                    // closes.
                    ToastEx.show(ShareActivity.this, R.string.fail_to_get_shareinfo);
                    finish();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // imageURLtoBinary encodes mShareImage and not the URL it is given, so the
                    // field has to be set before the two encode calls below.
                    mShareImage = bitmap;
                    if (mShareImage != null) {
                        mShareMessage.setImage(imageURLtoBinary(mOffer.getImageURL()));
                        mShareMessage.setThumbImage(imageURLtoBinary(mOffer.getImageURL()));
                        // The loading view is removed only once a non-null bitmap has been stored
                        // and encoded.
                        removeLoadingEmptyView();
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    // A cancelled load also closes the screen. Any bitmap kept from an earlier
                    // load is recycled first, unless that has already happened.
                    if (mShareImage != null && (!mShareImage.isRecycled()) ) {
                        mShareImage.recycle();
                    }
                    ToastEx.show(ShareActivity.this, R.string.fail_to_get_shareinfo);
                    finish();
                }
            });

            setRButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 更新分享文本
                    String shareContent = mShareEditText.getText().toString().trim();
                    // Truncation keeps room for the suffix. With mMaxLength 140 and a 10-character
                    // share_from, trimmed text longer than 130 characters is cut to its first 129,
                    // and appending the suffix gives 139 characters.
                    if (mShareEditText.getText().toString().trim().length() > mMaxLength
                            - mReservedLength) {
                        shareContent = shareContent.substring(0,
                                mMaxLength - mReservedLength - 1);
                    }
                    // The suffix is appended in every case, truncated or not.
                    shareContent += getString(R.string.share_from);

                    // ret records whether at least one platform was asked to publish. Each
                    // platform is checked on its own, so the same message can go to several of
                    // them in one click.
                    boolean ret = false;
                    // The message, image, thumbnail and image URL are refreshed on each click. If
                    // the bitmap has not loaded yet, image and thumbnail are set to null.
                    mShareMessage.setMessage(shareContent);
                    mShareMessage.setImage(imageURLtoBinary(mOffer.getImageURL()));
                    mShareMessage.setThumbImage(imageURLtoBinary(mOffer.getImageURL()));
                    mShareMessage.setImageUrl(mOffer.getImageURL());

                    // 分别分享到对应的分享平台
                    if (mSinaOperator.isAuthorized() && (Integer) mShareMediaList
                            .get(SINA).get(ShareActivity.KEY_CHECKED) == STATE_CHECKED) {
                        mSinaOperator.publishMessage(mShareMessage);
                        ret = true;
                    }
                    if (mQQWeiboOperator.isAuthorized() && (Integer) mShareMediaList.get(
                            QQWEIBO).get(ShareActivity.KEY_CHECKED) == STATE_CHECKED) {
                        mQQWeiboOperator.publishMessage(mShareMessage);
                        ret = true;
                    }
                    if (mQqzoneOperator.isAuthorized() && (Integer) mShareMediaList
                            .get(QQZONE).get(ShareActivity.KEY_CHECKED) == STATE_CHECKED) {
                        mQqzoneOperator.publishMessage(mShareMessage);
                        ret = true;
                    }
                    if (mRenrenOperator.isAuthorized() && (Integer) mShareMediaList
                            .get(RENREN).get(ShareActivity.KEY_CHECKED) == STATE_CHECKED) {
                        mRenrenOperator.publishMessage(mShareMessage);
                        ret = true;
                    }

                    // Nothing was sent when every platform was either unauthorized or not in
                    // STATE_CHECKED, so the user is told that no platform is selected.
                    if (!ret) {
                        showToastOnUIThread(R.string.share_unselected_note);
                    }
                }
            });
        }
    }

    /**
     * 获取分享媒体Adapter使用的数据
     * 
     * @param sharedPreferences
     * @return 分享媒体 数据List
     */
    private List<Map<String, Object>> getShareMediaList(SharedPreferences sharedPreferences) {
        // Builds one map per platform with name, tag string id, icon id, state and text limit. The
        // name doubles as the SharedPreferences key read here and written in onDestroy.
        List<Map<String, Object>> mediaList = new ArrayList<Map<String, Object>>();

        // sina
        Map<String, Object> sinaMap = new HashMap<String, Object>();
        sinaMap.put(ShareActivity.KEY_NAME, "Sina");
        sinaMap.put(ShareActivity.KEY_TAG, R.string.share_tag_sina);
        sinaMap.put(ShareActivity.KEY_ICON, R.drawable.weibo_icon);
        // An unauthorized platform always shows as unbound, whatever was saved. An authorized one
        // gets its saved state, or STATE_UNCHECKED if none has been saved yet.
        int sinaCheckStatus = STATE_UNBINDED;
        if (mSinaOperator.isAuthorized()) {
            sinaCheckStatus = sharedPreferences.getInt("Sina", STATE_UNCHECKED);
        }
        sinaMap.put(ShareActivity.KEY_CHECKED, sinaCheckStatus);
        int maxTextLen = mSinaOperator.getMaxTextLength();
        sinaMap.put(ShareActivity.KEY_MAX_LENGTH, maxTextLen);
        mediaList.add(sinaMap);
        // A checked platform with a smaller limit lowers the shared limit. For example, a checked
        // row limited to 120 turns the starting 140 into 120, while 140 or more leaves it
        // unchanged.
        if (sinaCheckStatus == STATE_CHECKED && maxTextLen < mMaxLength) {
            mMaxLength = maxTextLen;
        }

        // qqweibo
        Map<String, Object> qqWeiboMap = new HashMap<String, Object>();
        qqWeiboMap.put(ShareActivity.KEY_NAME, "QQWeibo");
        qqWeiboMap.put(ShareActivity.KEY_TAG, R.string.share_tag_tqq);
        qqWeiboMap.put(ShareActivity.KEY_ICON, R.drawable.tencent_qq_icon);
        int qqCheckStatus = STATE_UNBINDED;
        if (mQQWeiboOperator != null && mQQWeiboOperator.isAuthorized()) {
            qqCheckStatus = sharedPreferences.getInt("QQWeibo", STATE_UNCHECKED);
        }
        qqWeiboMap.put(ShareActivity.KEY_CHECKED, qqCheckStatus);
        // If the operator is null, maxTextLen keeps the value read for the previous row, and that
        // value is stored for this row too.
        if (mQQWeiboOperator != null) {
            maxTextLen = mQQWeiboOperator.getMaxTextLength();
        }
        qqWeiboMap.put(ShareActivity.KEY_MAX_LENGTH, maxTextLen);
        mediaList.add(qqWeiboMap);
        if (qqCheckStatus == STATE_CHECKED && maxTextLen < mMaxLength) {
            mMaxLength = maxTextLen;
        }

        // qqzone
        Map<String, Object> qqZoneMap = new HashMap<String, Object>();
        qqZoneMap.put(ShareActivity.KEY_NAME, "QQZone");
        qqZoneMap.put(ShareActivity.KEY_TAG, R.string.share_tag_qqzone);
        qqZoneMap.put(ShareActivity.KEY_ICON, R.drawable.qq);
        int qqZoneCheckStatus = STATE_UNBINDED;
        // A row's saved state is read only when its operator reports it is authorized.
        if (mQqzoneOperator.isAuthorized() && mQqzoneOperator != null) {
            qqZoneCheckStatus = sharedPreferences.getInt("QQZone", STATE_UNCHECKED);
        }
        qqZoneMap.put(ShareActivity.KEY_CHECKED, qqZoneCheckStatus);
        if (mQqzoneOperator != null) {
            maxTextLen = mQqzoneOperator.getMaxTextLength();
        }
        qqZoneMap.put(ShareActivity.KEY_MAX_LENGTH, maxTextLen);
        mediaList.add(qqZoneMap);
        if (qqZoneCheckStatus == STATE_CHECKED && maxTextLen < mMaxLength) {
            mMaxLength = maxTextLen;
        }

        // renren
        Map<String, Object> renRenMap = new HashMap<String, Object>();
        renRenMap.put(ShareActivity.KEY_NAME, "RenRen");
        renRenMap.put(ShareActivity.KEY_TAG, R.string.share_tag_renren);
        renRenMap.put(ShareActivity.KEY_ICON, R.drawable.xy_friend_icon_normal);
        int renrenCheckStatus = STATE_UNBINDED;
        // The Renren row follows the same rule: unbound unless authorized, and otherwise its saved
        // state with STATE_UNCHECKED as the default.
        if (mRenrenOperator.isAuthorized()) {
            renrenCheckStatus = sharedPreferences.getInt("RenRen", STATE_UNCHECKED);
        }
        renRenMap.put(ShareActivity.KEY_CHECKED, renrenCheckStatus);
        maxTextLen = mRenrenOperator.getMaxTextLength();
        renRenMap.put(ShareActivity.KEY_MAX_LENGTH, maxTextLen);
        mediaList.add(renRenMap);
        if (renrenCheckStatus == STATE_CHECKED && maxTextLen < mMaxLength) {
            mMaxLength = maxTextLen;
        }

        return mediaList;
    }

    @Override
    protected void onDestroy() {
        // 保存选中状态并解绑第三方分享回调
        // An unbound row is not saved: getShareMediaList shows an unauthorized platform as unbound
        // anyway, and a saved STATE_UNBINDED would hide it once it is authorized elsewhere.
        for (int i = 0; i < mShareMediaList.size(); i++) {
            // The row name is the preference key, so these writes are what getShareMediaList reads
            // on the next launch.
            String name = (String) mShareMediaList.get(i).get(ShareActivity.KEY_NAME);
            if ((Integer) mShareMediaList.get(i).get(ShareActivity.KEY_CHECKED) == STATE_UNBINDED) {
                continue;
            }
            // Each row is committed with its own editor, one write per row that is not unbound.
            mSharedPreferences.edit().putInt(name, (Integer) mShareMediaList.get(i)
                    .get(ShareActivity.KEY_CHECKED)).commit();
        }
        // Removing the listeners matches the four registrations in onCreate.
        SinaEvents.removeShareListener(mSinaShareListener);
        QqEvents.removeShareListener(mQQShareListener);
        RenrenEvents.removeShareListener(mRenrenShareListener);
        TenWeiboEvents.removeShareListener(mTenWeiboShareListener);

        // 释放掉图片资源
        if (mShareImage != null && (!mShareImage.isRecycled())) {
            // The loaded bitmap is recycled and the field cleared, so imageURLtoBinary returns
            // null for any later call.
            mShareImage.recycle();
            mShareImage = null;
        }

        super.onDestroy();
    }

    /**
     * A Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, since Android refuses to
     * start an activity from outside an activity without it.
     */
    public static void gotoThisActivity(Context context, UIAtomProperties offer) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(ConstDef.INTENT_EXTRA_OFFER, offer);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 授权后回调，转交给新浪和QQ空间的操作类
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go only to the Sina and QQZone operators so they can finish their
        // authorization. The other two operators are not called here.
        super.onActivityResult(requestCode, resultCode, data);

        if (mSinaOperator != null) {
            mSinaOperator.authCallback(requestCode, resultCode, data);
        }

        if (mQqzoneOperator != null) {
            mQqzoneOperator.authCallback(requestCode, resultCode, data);
        }
    }

    /**
     * 取消对应平台的授权
     * 
     * @param id
     */
    public void cancelAuth(int id) {
        // id is a row index from 0 to 3. The switch ignores other values, but the list lookup
        // after it would then throw IndexOutOfBoundsException.
        switch (id) {
            case SINA:
                if (mSinaOperator != null) {
                    mSinaOperator.cancelAuthorize();
                }
                break;
            case QQWEIBO:
                if (mQQWeiboOperator != null) {
                    mQQWeiboOperator.cancelAuthorize();
                }
                break;
            case QQZONE:
                if (mQqzoneOperator != null) {
                    mQqzoneOperator.cancelAuthorize();
                }
                break;
            case RENREN:
                if(mRenrenOperator != null) {
                    mRenrenOperator.cancelAuthorize();
                }
                break;
            default:
                break;
        }
        // 更新状态为未绑定
        mShareMediaList.get(id).put(ShareActivity.KEY_CHECKED, STATE_UNBINDED);
    }

    /**
     * 更新textview上的字数提示
     * 
     * @param maxLen
     */
    public void updateLimitTextView(int maxLen) {
        // The counter shows what can still be typed: maxLen minus the suffix length minus the
        // trimmed text length. With 140, a 10-character suffix and 30 typed characters it shows
        // 100, and it goes negative once the text is too long.
        mContentLimit = getString(R.string.share_limit);
        mContentLimit = String.format(mContentLimit, maxLen - mReservedLength
                - mShareEditText.getText().toString().trim().length());
        style = new SpannableStringBuilder(mContentLimit);

        // The colour span runs from character 6 over as many characters as mMaxLength has digits,
        // which is 6 to 9 for 140. The formatted string must be at least that long, or setSpan
        // throws IndexOutOfBoundsException.
        style.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.share_note_extrude)), 6,
                Integer.toString(mMaxLength).trim().length() + 6,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mShareNote.setText(style);
    }

    /**
     * Bitmap转化成byte[]
     * 
     * @param imageUrl
     * @return 转换后的byte[]
     */
    private byte[] imageURLtoBinary(String imageUrl) {
        // The imageUrl argument is never read: the method JPEG-encodes the current mShareImage at
        // quality 70, and returns null when no bitmap has loaded.
        byte[] urlBinary = null;
        if (mShareImage == null) {
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        mShareImage.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        try {
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // ByteArrayOutputStream keeps its bytes after close, so toByteArray still returns the full
        // encoded image.
        urlBinary = stream.toByteArray();

        return urlBinary;
    }

    /**
     * Current limit: MAX_LENGTH lowered by any checked row with a smaller limit, or whatever
     * setMaxContentLen last set.
     */
    public int getMaxContentLen() {
        return mMaxLength;
    }

    /**
     * The new limit applies to the next counter update and the next publish. The counter text is
     * not redrawn here.
     */
    public void setMaxContentLen(int maxContentLen) {
        mMaxLength = maxContentLen;
    }

    /**
     * 新浪回调接口
     */
    private ShareListener mSinaShareListener = new ShareListener() {
        @Override
        public void onAuthSucceed(String shareType) {
            // The toast depends on shareType, but the row update below runs for any authorization
            // success reported through this listener.
            if (shareType == "Sina") {
                showToastOnUIThread(R.string.share_sina_auth_succeed);
            }
            // A successful authorization marks the Sina row checked at once, and the adapter is
            // refreshed so the list shows it.
            mShareMediaList.get(SINA).put(ShareActivity.KEY_CHECKED, STATE_CHECKED);
            mListAdapter.updateData(mShareMediaList);
        }

        @Override
        public void onAuthFail(String shareType) {
            if (shareType == "Sina") {
                showToastOnUIThread(R.string.share_sina_auth_fail);
            }
        }

        @Override
        public void onPublishSucceed(String shareType) {
            if (shareType == "Sina") {
                showToastOnUIThread(R.string.share_sina_publish_succeed);
            }
        }

        @Override
        public void onPublishFail(String shareType) {
            if (shareType == "Sina") {
                showToastOnUIThread(R.string.share_sina_auth_fail);
            }
        }

        @Override
        public void onCancelAuth(String shareType) {
            if (shareType == "Sina") {
                showToastOnUIThread(R.string.share_sina_auth_cancel);
            }
            // Cancelling authorization turns the Sina row unbound, which onDestroy then skips when
            // saving.
            mShareMediaList.get(SINA).put(ShareActivity.KEY_CHECKED, STATE_UNBINDED);
            mListAdapter.updateData(mShareMediaList);
        }
    };

    /**
     * 腾讯QQ空间接口回调函数
     */
    private ShareListener mQQShareListener = new ShareListener() {
        @Override
        public void onAuthSucceed(String shareType) {
            if (shareType == "QQZone") {
                // In this listener the QQZone row changes only when shareType matches. The adapter
                // refresh after the block runs either way.
                mShareMediaList.get(QQZONE).put(ShareActivity.KEY_CHECKED, STATE_CHECKED);
                showToastOnUIThread(R.string.share_qqzone_auth_succeed);
            }
            mListAdapter.updateData(mShareMediaList);
        }

        @Override
        public void onAuthFail(String shareType) {
            if (shareType == "QQZone") {
                showToastOnUIThread(R.string.share_qqzone_auth_fail);
            }
        }

        @Override
        public void onPublishSucceed(String shareType) {
            if (shareType == "QQZone") {
                showToastOnUIThread(R.string.share_qqzone_publish_succeed);
            }
        }

        @Override
        public void onPublishFail(String shareType) {
            if (shareType == "QQZone") {
                showToastOnUIThread(R.string.share_qqzone_publish_fail);
            }
        }

        @Override
        public void onCancelAuth(String shareType) {
            if (shareType == "QQZone") {
                // A cancelled QQZone authorization leaves the row unchecked, not unbound, so
                // onDestroy still saves it.
                mShareMediaList.get(QQZONE).put(ShareActivity.KEY_CHECKED, STATE_UNCHECKED);
                showToastOnUIThread(R.string.share_qqzone_auth_cancel);
            }
            mListAdapter.updateData(mShareMediaList);
        }
    };

    /**
     * 腾讯微博接口回调函数
     */
    private ShareListener mTenWeiboShareListener = new ShareListener() {
        @Override
        public void onAuthSucceed(String shareType) {
            if (shareType == "QQWeibo") {
                // The QQWeibo row becomes checked only when shareType matches, and the adapter is
                // refreshed afterwards in every case.
                mShareMediaList.get(QQWEIBO).put(ShareActivity.KEY_CHECKED, STATE_CHECKED);
                showToastOnUIThread(R.string.share_tqq_auth_succeed);
            }
            mListAdapter.updateData(mShareMediaList);
        }

        @Override
        public void onAuthFail(String shareType) {
            if (shareType == "QQWeibo") {
                showToastOnUIThread(R.string.share_tqq_auth_fail);
            }
        }

        @Override
        public void onPublishSucceed(String shareType) {
            if (shareType == "QQWeibo") {
                showToastOnUIThread(R.string.share_tqq_publish_succeed);
            }
        }

        @Override
        public void onPublishFail(String shareType) {
            if (shareType == "QQWeibo") {
                showToastOnUIThread(R.string.share_tqq_publish_fail);
            }
        }

        @Override
        public void onCancelAuth(String shareType) {
            if (shareType == "QQWeibo") {
                // As with QQZone, cancelling sets STATE_UNCHECKED rather than STATE_UNBINDED.
                mShareMediaList.get(QQWEIBO).put(ShareActivity.KEY_CHECKED, STATE_UNCHECKED);
                showToastOnUIThread(R.string.share_tqq_auth_cancel);
            }
            mListAdapter.updateData(mShareMediaList);
        }
    };

    /**
     * 人人接口回调函数
     */
    private ShareListener mRenrenShareListener = new ShareListener() {
        @Override
        public void onAuthSucceed(String shareType) {
            if (shareType == "RenRen") {
                showToastOnUIThread(R.string.share_renren_auth_succeed);
            }
            // The Renren row is marked checked whatever shareType is, and the adapter is
            // refreshed.
            mShareMediaList.get(RENREN).put(ShareActivity.KEY_CHECKED, STATE_CHECKED);
            mListAdapter.updateData(mShareMediaList);
        }

        @Override
        public void onAuthFail(String shareType) {
            if (shareType == "RenRen") {
                showToastOnUIThread(R.string.share_renren_auth_fail);
            }
        }

        @Override
        public void onPublishSucceed(String shareType) {
            if (shareType == "RenRen") {
                showToastOnUIThread(R.string.share_renren_publish_succeed);
            }
        }

        @Override
        public void onPublishFail(String shareType) {
            if (shareType == "RenRen") {
                showToastOnUIThread(R.string.share_renren_publish_fail);
            }
        }

        @Override
        public void onCancelAuth(String shareType) {
            if (shareType == "RenRen") {
                // A Renren cancel only shows the toast. The row state and the adapter are left as
                // they were.
                showToastOnUIThread(R.string.share_renren_auth_cancel);
            }
        }
    };

    /**
     * 在UI线程中显示Toast
     * 
     * @param textRes 字符串Id
     */
    private void showToastOnUIThread(final int textRes) {
        // runOnUiThread runs the toast at once when called on the main thread and posts it
        // otherwise, so the listeners can call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastEx.show(ShareActivity.this, textRes, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public String getTrackingCategory() {
        // The category string comes from resources, so it follows the current locale.
        return getString(R.string.category_ui_share);
    }

    /**
     * Same steps as gotoThisActivity: the offer goes under ConstDef.INTENT_EXTRA_OFFER, and
     * non-Activity contexts get FLAG_ACTIVITY_NEW_TASK.
     */
    public static void goToThisActivity(Context context, UIAtomProperties offer) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(ConstDef.INTENT_EXTRA_OFFER, offer);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static ShareMessage buildShareMessage(Context context, String itemName, String itemUrl,
            String itemImageUrl) {
        ShareMessage shareMessage = new ShareMessage();
        String targetUrl;
        // Only an itemUrl exactly equal to the source_url string is used unchanged. An empty URL,
        // or any other URL, goes through UIUtils.generateRequestUrl.
        if (TextUtils.isEmpty(itemUrl) || !context.getString(R.string.source_url).equals(itemUrl)) {
            targetUrl = UIUtils.generateRequestUrl(itemUrl);
        } else {
            targetUrl = itemUrl;
        }
        shareMessage.setTargetUrl(targetUrl);
        shareMessage.setImageUrl(itemImageUrl);
        // 分享title
        String randomTitle = getRandomTitle(context);
        shareMessage.setTitle(randomTitle);
        // 分享source
        shareMessage.setSource(context.getString(R.string.app_name));
        // 分享sourceUrl
        shareMessage.setSourceUrl(context.getString(R.string.source_url));
        // 分享message
        shareMessage.setMessage(itemName);

        return shareMessage;
    }
    
    public static ShareMessage buildWeixinShareMessage(Context context, String itemName,
            String itemUrl, String itemImageUrl) {
        ShareMessage shareMessage = new ShareMessage();
        String targetUrl;
        // The query uses "&" only when the URL already contains "?". For
        // example, "a?x=1" becomes "a?x=1&shareTo=weixin" in that case; every other URL gets
        // "?shareTo=weixin".
        if (TextUtils.isEmpty(itemUrl) || !itemUrl.contains("?")) {
            // Because this is string concatenation, a null itemUrl becomes "null?shareTo=weixin"
            // and an empty one becomes "?shareTo=weixin".
            targetUrl = itemUrl + "?shareTo=weixin";
        } else {
            targetUrl = itemUrl + "&shareTo=weixin";
        }
        shareMessage.setTargetUrl(targetUrl);
        shareMessage.setImageUrl(itemImageUrl);
        // 分享title
        String randomTitle = getRandomTitle(context);
        shareMessage.setTitle(randomTitle);
        // 分享source
        shareMessage.setSource(context.getString(R.string.app_name));
        // 分享sourceUrl
        shareMessage.setSourceUrl(context.getString(R.string.source_url));
        // 分享message
        shareMessage.setMessage(itemName);

        return shareMessage;
    }

    private static String getRandomTitle(Context context){
        // 随机标题
        String[] titles = new String[] { context.getString(R.string.random_title1),
                context.getString(R.string.random_title2),
                context.getString(R.string.random_title3) };
        // nextInt(3) returns 0, 1 or 2, which always indexes one of the three titles. A new Random
        // is made on each call.
        String randomTitle = titles[((new Random()).nextInt(3))];
        return randomTitle;
    }
    
    /**
     * The four getters create their operator on first use if it is still null, and otherwise
     * return the one made in onCreate.
     */
    public Operator getSinaOperator() {
        if (mSinaOperator == null) {
            mSinaOperator = ShareFactory.createSinaOperator(this);
        }
        return mSinaOperator;
    }
    
    public Operator getQQZoneOperator() {
        if (mQqzoneOperator == null) {
            mQqzoneOperator = ShareFactory.createQqzoneOperator(this);
        }
        return mQqzoneOperator;
    }
    
    public Operator getQQWeiboOperator() {
        if (mQQWeiboOperator == null) {
            mQQWeiboOperator = ShareFactory.createQQWeiboOperator(this);
        }
        return mQQWeiboOperator;
    }
    
    public Operator getRenrenOperator() {
        if (mRenrenOperator == null) {
            mRenrenOperator = ShareFactory.createRenrenOperator(this);
        }
        return mRenrenOperator;
    }



}
