/*
 * Builds a forum post from a title, body text and selected images, uploads the images, and then
 * submits the post. Images come from the camera or the gallery through onActivityResult. It
 * decodes each image at reduced size to record its dimensions and inserts it at the front of
 * selectItems. The camera and album entries stay at the adapter's last two positions. Pressing
 * send starts one UploadImageTask per image. As each task finishes it stores the returned URL and
 * counts down mUploadFileCount, and the last one builds a ForumTopic through getForumTopic and
 * posts it with doCreateInvitation. Without images, the topic is built and posted at once, and
 * mUICallBack reports the result.
 */
package com.norrotix.fingertipapp.ui.bbs.gender;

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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.TopicContent;
import com.melridor.xy.domain.forum.TopicContents;
import com.norrotix.common.base.BaseActivity;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.app.ConstDef;
import com.norrotix.fingertipapp.bean.UploadResultBean;
import com.norrotix.fingertipapp.utils.UIUtil;
import com.norrotix.fingertipapp.utils.UploadUtil;
import com.dalvenix.adk.net.http.ErrorInfo;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.ext.OnError;
import com.dalvenix.adk.net.http.ext.OnSuccess;
import com.dalvenix.adk.net.http.ext.UICallBack;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.RestRequest;
import com.dalvenix.adk.util.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateInvitationActivity extends BaseActivity implements SelectItemAdapter.OnRemoveClickListener {
    private static final String TAG = CreateInvitationActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int TAKE_PICTURE = 1000;
    private static final int CHOOSE_IMAGE = 1001;

    private EditText mTitle, mContent;
    private ProgressDialog mProgressDialog;
    /**
     * Guards showLoginingDialog so that several upload tasks open only one progress dialog.
     */
    private boolean mIsProgressDialogShown = false;

    private GridView mSelectGridImage;
    private SelectItemAdapter mSelectAdapter;
    private List<SelectItemBean> selectItems;
    private String mLocalImagePath;
    /**
     * Target file handed to the camera. onActivityResult reads the path back from this field for
     * TAKE_PICTURE and does not use the result intent.
     */
    private String mCameraImagePath;
    private ImageButton mAddBtn;
    private TextView mImageNumber;
    /**
     * Number of uploads still pending. The send handler sets it, and each
     * UploadImageTask.onPostExecute decrements it.
     */
    private int mUploadFileCount = 0;
    /**
     * URLs of successful uploads, in the order the tasks finish. Cleared on each send.
     */
    private List<String> mImageUrs = new ArrayList<>();

    public static void goToThisActivity(Context context, int channelId) {
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK. getForumTopic reads the channel id back and uses 0 when it is
        // absent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ConstDef.INTENT_EXTRA_ID, channelId);
        intent.setClass(context, CreateInvitationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The screen may be rebuilt while the camera is open.
            mCameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
        setContentView(R.layout.create_invitation_activity);
        ensureUi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", mCameraImagePath);
    }

    private void ensureUi() {
        setTitleName(R.string.create_invitation);
        setRButtonText(getString(R.string.send));
        setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (EditText) findViewById(R.id.title);
        mContent = (EditText) findViewById(R.id.content);
        mAddBtn = (ImageButton) findViewById(R.id.btn_add);
        mImageNumber = (TextView) findViewById(R.id.image_number);
        mSelectGridImage = (GridView) findViewById(R.id.select_grid_image);
        mSelectAdapter = new SelectItemAdapter(mActivity, this);
        selectItems = new ArrayList<SelectItemBean>();
        mSelectAdapter.setList(selectItems);
        mSelectGridImage.setAdapter(mSelectAdapter);
        mSelectGridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adding works only while the adapter holds at most 10 positions, that is 8 images
                // plus the two entries. With 8 images a tap still works and brings the count to
                // 11, so at most 9 images can be picked this way.
                if (mSelectAdapter.getCount() <= 10) {
                    if (position == mSelectAdapter.getCount() - 1) {
                        tackPicture();
                    } else if (position == mSelectAdapter.getCount() - 2) {
                        openAlbum();
                    }
                }
            }
        });
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the image grid. The focus listeners below hide the grid again as soon as
                // the title or content field gains focus.
                if(mSelectGridImage.getVisibility() == View.GONE){
                    mSelectGridImage.setVisibility(View.VISIBLE);
                }else {
                    mSelectGridImage.setVisibility(View.GONE);
                }
                UIUtil.hideInputKeyboard(mActivity);
                mTitle.clearFocus();
                mContent.clearFocus();
            }
        });
        setRButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the last two list items are the camera and album entries
                mUploadFileCount = mSelectAdapter.getList().size() - 2;
                mImageUrs.clear();
                // Images sit at positions 0 to size-1 because addItem inserts at the front. Each
                // image gets its own UploadImageTask, started with the image's local file path.
                int size = mUploadFileCount;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        UploadImageTask mUploadImageTask = new UploadImageTask();
                        mUploadImageTask.execute(((SelectItemBean) mSelectAdapter.getList().get(i)).getImageUri());
                    }
                }else {
                    // With no images, the topic is built from text alone. getForumTopic shows a
                    // toast and returns null when the title or content is missing, and then
                    // nothing is sent.
                    if (getForumTopic(null) != null) {
                        doCreateInvitation(getForumTopic(null));
                    }
                }
            }
        });
        mTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && mSelectGridImage.getVisibility() == View.VISIBLE){
                    mSelectGridImage.setVisibility(View.GONE);
                }
            }
        });
        mContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && mSelectGridImage.getVisibility() == View.VISIBLE){
                    mSelectGridImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Names the file after the current time so each capture gets a new path. The path is passed as
     * EXTRA_OUTPUT so the camera writes the image to that file.
     */
    private synchronized void tackPicture(){
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each photo is written to its own file. The selected item keeps only its path.
        mCameraImagePath = new File(Environment.getExternalStorageDirectory(),
                "image_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Uri uri = Uri.fromFile(new File(mCameraImagePath));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    private void openAlbum(){
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, CHOOSE_IMAGE);
    }

    /**
     * Finds the file path for a gallery Uri through the media DATA column. Returns null when the
     * query gives no cursor, the column is absent or there is no row, and onActivityResult then
     * drops the pick.
     */
    private String getImagePathByUri(Uri uri){
        String[] imgs = { MediaStore.Images.Media.DATA };
        Cursor cursor = mActivity.managedQuery(uri, imgs, null, null, null);
        if (cursor == null) {
            return null;
        }
        int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (index == -1 || !cursor.moveToFirst()) {
            return null;
        }
        String path = cursor.getString(index);
        return path;
    }

    /**
     * Puts the newest image first, so images keep the low positions that the upload loop and
     * getForumTopic read.
     */
    private void addItem(List<SelectItemBean> group, SelectItemBean selectItemBean) {
        group.add(0, selectItemBean);
        mSelectAdapter.notifyDataSetChanged();
    }
    private void removeItem(List<SelectItemBean> group, SelectItemBean selectItemBean) {
        group.remove(selectItemBean);
        mSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Called from the adapter's remove control. The counter is hidden when no images remain,
     * though its text is still updated.
     */
    @Override
    public void onRemoveClickListener(int position) {
        selectItems.remove(mSelectAdapter.getItem(position));
        mSelectAdapter.notifyDataSetChanged();
        if( mSelectAdapter.getCount() - 2 == 0){
            mImageNumber.setVisibility(View.GONE);
        }
        mImageNumber.setText(mSelectAdapter.getCount() - 2 + "");
    }

    /**
     * Shows a toast and returns null when the title is empty, or when there are neither image URLs
     * nor body text. Otherwise the content is a JSON list of img entries followed by one text
     * entry; for example, two URLs and some text give three entries. Each img entry takes its
     * width and height from the selected item at the same index.
     */
    private ForumTopic getForumTopic(List<String> imageUrls){
        ForumTopic topic = new ForumTopic();
        topic.setChannelId(getIntent().getIntExtra(ConstDef.INTENT_EXTRA_ID, 0));
        if (TextUtils.isEmpty(mTitle.getText().toString())) {
            ToastEx.show(mContext, "请输入帖子标题");
            topic = null;
        } else {
            topic.setTitle(mTitle.getText().toString());
            TopicContents topicContents = new TopicContents();
            if (imageUrls != null || !TextUtils.isEmpty(mContent.getText().toString())) {
                if(imageUrls != null){
                    for (int i = 0, size = imageUrls.size(); i < size; i++) {
                        topicContents.addContent(new TopicContent().setType("img").setContent(imageUrls.get(i))
                                .setImgWidth(((SelectItemBean) mSelectAdapter.getList().get(i)).getImgWidth()).
                                        setImgHeight(((SelectItemBean) mSelectAdapter.getList().get(i)).getImgHeight()));
                    }
                }
                if(!TextUtils.isEmpty(mContent.getText().toString())){
                    topicContents.addContent(new TopicContent().setType("text")
                            .setContent(mContent.getText().toString()));
                }
                topic.setContent(JSON.toJSONString(topicContents));
            } else {
                ToastEx.show(mContext, "请选择发布内容");
                topic = null;
            }
        }
        return topic;
    }

    private void doCreateInvitation(ForumTopic topic){
        IRequest request = RestRequest.createRequestAndAction(
                UIUtils.generateRequestUrl("/forum/topic/post"), "/forum/topic/post",
                ForumTopic.class, null, topic, false, false);
        // The annotated handlers in mUICallBack use this same action string as their id.
        request.setMethod("POST");
        HttpClientService.asynExt(request, mUICallBack);
    }

    private UICallBack mUICallBack = new UICallBack() {

        @OnError(id = "/forum/topic/post")
        public void onCreateFail(int type, int transactionId, ErrorInfo errorInfo) {
            Toast.makeText(mContext, "发帖失败", Toast.LENGTH_SHORT).show();
            dismissLoginingDialog();
        }

        @Override
        protected void handleNetworkConnectionError(String networkError) {
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleTimeoutError(String timeErr) {
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }

        // Only a non-null result counts as success here. The fields are cleared after finish has
        // been requested.
        @OnSuccess(id = "/forum/topic/post")
        public void onCreateSuccess(int type, int transactionId, ForumTopic result) {
            if(result != null){
                ToastEx.show(mContext, "发帖成功");
                dismissLoginingDialog();
                mActivity.finish();
                mSelectGridImage.setVisibility(View.GONE);
                mImageNumber.setVisibility(View.GONE);
                mTitle.setText("");
                mContent.setText("");
            }
        }
    };

    /**
     * Called from every UploadImageTask's onPreExecute, and the flag stops later calls from
     * opening more dialogs. The cancel button only closes the dialog, and the running uploads
     * continue.
     */
    private void showLoginingDialog() {
        if (!mIsProgressDialogShown) {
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
            mIsProgressDialogShown = true;
        }
    }

    /**
     * Resets the flag only when a dialog object exists.
     */
    private void dismissLoginingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mIsProgressDialogShown = false;
        }
    }

    /**
     * Uploads one local image path to the upload endpoint off the main thread. A null result
     * counts as a failed upload.
     */
    class UploadImageTask extends AsyncTask<String, Integer, UploadResultBean> {

        @Override
        protected UploadResultBean doInBackground(String... params) {
            return UploadUtil.uploadFile(mActivity, UIUtils.generateRequestUrl("/f/upload"), params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoginingDialog();
        }

        /**
         * onPostExecute runs on the main thread, so the shared counter and URL list are changed
         * from one thread only.
         */
        @Override
        protected void onPostExecute(UploadResultBean uploadResultBean) {
            super.onPostExecute(uploadResultBean);
            if (uploadResultBean != null) {
                Log.i(TAG, "image url" + uploadResultBean.getUrl());
                mImageUrs.add(uploadResultBean.getUrl());
            }
            // Every finished upload decrements the counter; once all have finished the post is
            // sent only if every upload succeeded.
            mUploadFileCount--;
            // Example: with three images of which one fails, the count goes 3, 2, 1, 0 and the
            // list holds two URLs. The size check against 3 then fails and the post is not sent.
            if (mUploadFileCount < 1) {
                if (mImageUrs.size() == mSelectAdapter.getList().size() - 2) {
                    if(getForumTopic(mImageUrs) != null){
                        doCreateInvitation(getForumTopic(mImageUrs));
                    }
                } else {
                    Toast.makeText(mContext, "发帖失败", Toast.LENGTH_SHORT).show();
                    dismissLoginingDialog();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker that was cancelled or failed leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    mLocalImagePath = mCameraImagePath;
                    break;
                case CHOOSE_IMAGE:
                    Uri originalUri = data.getData();
                    mLocalImagePath = getImagePathByUri(originalUri);
                    if (mLocalImagePath == null) {
                        return;
                    }
                    break;
            }
            SelectItemBean selectItemBean = new SelectItemBean();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half the width and height to save memory, so the recorded size is that of
            // the sampled bitmap; for example, 4000x3000 becomes 2000x1500. A file that cannot be
            // decoded is not added.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(mLocalImagePath, options);
            if (bitmap == null) {
                ToastEx.show(mContext, "图片读取失败");
                return;
            }
            selectItemBean.setImageUri(mLocalImagePath);
            selectItemBean.setImgWidth(bitmap.getWidth());
            selectItemBean.setImgHeight(bitmap.getHeight());
            addItem(selectItems, selectItemBean);
            // The adapter count minus the two entries is the number of selected images shown in
            // the counter.
            if( mSelectAdapter.getCount() - 2 == 0){
                mImageNumber.setVisibility(View.GONE);
            }else {
                mImageNumber.setVisibility(View.VISIBLE);
                mImageNumber.setText(mSelectAdapter.getCount() - 2 + "");
            }
        }
    }
}
