/*
 * Lets the user type a topic title, record a voice clip by holding a button, replay it, and
 * publish it as a forum topic. While the speak button is held, a background thread reads 16-bit
 * mono PCM at 48 kHz from the microphone. It encodes the audio in 20 ms chunks with the native
 * encoder and writes each packet to a file whose path is kept in time, adding each packet's
 * duration to voiceLenth. The play button reads that file back on another thread, decodes each
 * packet and streams the PCM to an AudioTrack. Publishing uploads the file first, then posts a
 * ForumTopic carrying the returned URL and voiceLenth / 1000; on success it finishes and opens
 * TonightTopicActivity.
 */
package com.norrotix.fingertipapp.ui.bbs.topic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melridor.codec.Buffer;
import com.melridor.codec.JNIDecoder;
import com.melridor.codec.JNIEncoder;
import com.melridor.xy.domain.forum.ForumTopic;
import com.melridor.xy.domain.forum.TopicContent;
import com.melridor.xy.domain.forum.TopicContents;
import com.norrotix.common.base.BaseActivity;
import com.norrotix.common.widget.ToastEx;
import com.norrotix.fingertipapp.R;
import com.norrotix.fingertipapp.bean.UploadResultBean;
import com.norrotix.fingertipapp.ui.TipsSelectorDialog;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements the selector listener so the leave-confirmation dialog opened by show() reports the
 * user's choice back through onSelectorListener.
 */
public class CreateTopicActivity extends BaseActivity implements TipsSelectorDialog.DialogSelectorListener{
    private static final String TAG = CreateTopicActivity.class.getSimpleName();

    private EditText mTopicTitle;
    private ImageButton mPlayBtn;
    /** 录音时长显示 */
    private TextView mPalyTime;
    /** 按住录音 */
    private Button mSpeak;
    /** 录音动画 */
    private ImageView mSpeakPop;
    private TipsSelectorDialog selectorDialog;

    /** 上传音频到服务器后返回的url */
    private String opusUrl;
    /** opus 编码后音频的缓存路径 */
    private String time;

    //播放时间大小显示
    private long voiceLenth;
    
    private RelativeLayout mTopicLayout;
    
    private RelativeLayout mTopicAudioLayout;

    private ProgressDialog mProgressDialog;
    /**
     * Keeps showLoginingDialog from showing a second dialog on top of the first;
     * dismissLoginingDialog clears it again.
     */
    private boolean mIsProgressDialogShown = false;
    /**
     * Starts at 0 and is only ever decremented, so after the first successful upload it is below 1
     * and the topic is posted.
     */
    private int mUploadFileCount = 0;
    
    //录音与播放
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private static int sampleRateInHz = 48000;
    // 单声道
    private static int channels = 1;// 1: mono; 2: stereo
    private static int frameSizeInMills = 20;
    /**
     * Bytes of 16-bit PCM in one 20 ms frame: 48000 * 1 * 20 / 1000 = 960 samples, times 2 bytes =
     * 1920.
     */
    private static int frameSizeInBytes = sampleRateInHz * channels
            * frameSizeInMills / 1000 * 2;
    /**
     * Size of the encoder's output buffer in writeDateTOFile; playback checks each stored packet
     * length against this same value.
     */
    private static int maxPayloadInBytes = 1500;
   
    /**
     * CHANNEL_IN_MONO and
     * CHANNEL_IN_STEREO. CHANNEL_IN_MONO is guaranteed to work on all devices.
     */
    private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private static final String NewAudioName = "/sdcard/new.wav";
    private static final String AudioName = "/sdcard/tmp.raw";
    private AudioRecord audioRecord;
    /**
     * Set on the UI thread and polled by the recording thread's loop; clearing it in close() ends
     * that loop, which then closes the file.
     */
    private boolean isRecord = false;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private JNIEncoder mJNIEncoder = new JNIEncoder();
    // 缓冲区字节大小
    private int bufferSizeInBytes = 0;
    private AnimationDrawable animationDrawable = null;

    private AudioTrack audioTrack;
    private JNIDecoder mJNIDecoder = new JNIDecoder();
    /**
     * Size of the decoder's PCM output buffer in AudioTrackwriteDateTOFile.
     */
    private static int maxFrameSizeInBytes = 96000;

    static {
        // Loads the native library when the class is initialised, before any instance opens its
        // encoder or decoder in ensureUi.
        System.loadLibrary("jnopus");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_topic_activity);
        ensureUi();
    }

    private void ensureUi() {
        setTitleName(R.string.create_topic);
        setRButtonText(getString(R.string.publish));
        setLButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                show();
            }
        });
        mTopicTitle = (EditText) findViewById(R.id.topic_title);
        mTopicAudioLayout = (RelativeLayout) findViewById(R.id.topic_audio_layout);
        mPlayBtn = (ImageButton) findViewById(R.id.play);
        mPalyTime = (TextView) findViewById(R.id.play_time);
        mSpeak = (Button) findViewById(R.id.speak);
        mSpeakPop = (ImageView) findViewById(R.id.speak_pop);
        mTopicLayout = (RelativeLayout) findViewById(R.id.topic_layout);
        // 开启解码
        mJNIDecoder.open();
        mJNIEncoder.open();
        // The order matters: both methods store a minimum buffer size in bufferSizeInBytes, so the
        // later AudioTrack value is the one both worker loops use for their read buffers.
        createAudioRecord();
        createAudioTrack();
        mSpeak.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing starts the pop-up animation and a new take; startRecord resets
				// voiceLenth to 0 first.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSpeakPop.setVisibility(View.VISIBLE);
					animationDrawable = (AnimationDrawable) mSpeakPop.getBackground();
					startRecord();
					animationDrawable.start();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// voiceLenth is read here, before stopRecord, as the total the recording
					// thread has summed so far. A value under 1000 (e.g. 800 / 1000 = 0) counts as
					// too short and hides the playback controls, while 2500 shows 2.
					if ((voiceLenth / 1000) < 1) {
						mTopicAudioLayout.setVisibility(View.GONE);
						ToastEx.show(mContext, R.string.create_topic_fail, Toast.LENGTH_SHORT);
					} else {
						mPalyTime.setText(voiceLenth / 1000 + "");
						mTopicAudioLayout.setVisibility(View.VISIBLE);
						mSpeak.setText("重录");
					}
					/* 放开后暂停动画 */
					mSpeakPop.setVisibility(View.GONE);
					animationDrawable.stop();
					stopRecord();

				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});

        setRButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Called here only to check the title: getForumTopic shows a toast and returns
                // null when the title is empty, and the built object is thrown away.
                ForumTopic forumTopic = getForumTopic("", voiceLenth);
                // time holds the path of the last recording and stays null until the speak button
                // is first pressed; in that case a failure toast is shown instead of an upload.
                if (forumTopic != null && !TextUtils.isEmpty(time)) {
                    UploadImageTask uploadTask = new UploadImageTask();
                    uploadTask.execute(time);
                } else if (forumTopic != null) {
                    ToastEx.show(mContext, R.string.create_topic_fail, Toast.LENGTH_SHORT);
                }
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles on the track state: playing stops it, while paused or stopped starts a
                // new decode thread. The playback loop calls stopAudioTrack at end of file, so the
                // next tap replays from the start.
                if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    stopAudioTrack();
                } else if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED || audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                    startAudioTrack();
                }
            }
        });

        mTopicLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏键盘
                UIUtil.hideInputKeyboard(mActivity);
                // Returning true consumes the touch, so taps on the background only hide the
                // keyboard.
                return true;
            }
        });
    }

    /**
     * Shows a progress dialog while the file uploads and the topic posts; its cancel button only
     * dismisses the dialog.
     */
    private void showLoginingDialog() {
        if (!mIsProgressDialogShown) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage(getString(R.string.uploading));
            mProgressDialog.setButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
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
     * Called on every upload and post outcome; it clears the flag so a later publish can show the
     * dialog again.
     */
    private void dismissLoginingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mIsProgressDialogShown = false;
        }
    }

    //上传音频文件,返回链接
    class UploadImageTask extends AsyncTask<String, Integer, UploadResultBean> {
        @Override
        protected UploadResultBean doInBackground(String... params) {
            // Runs off the UI thread; params[0] is the recording path passed by execute(time), and
            // a null result is treated as a failed upload.
            String requestUrl = UIUtils.generateRequestUrl("/f/upload");
            return UploadUtil.uploadFile(mActivity, requestUrl, params[0]);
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
                Log.i(TAG, "opusUrl" + result.getUrl());
                opusUrl = result.getUrl();
                mUploadFileCount--;
                // Checks the title again before posting. The null branch only closes the dialog
                // because getForumTopic has already shown a toast. The posted topic carries
                // voiceLenth / 1000, so 4200 becomes 4.
                if (mUploadFileCount < 1) {
                    ForumTopic forumTopic = getForumTopic(opusUrl, voiceLenth);
                    if (forumTopic != null) {
                        doCreateAudioTopic(getForumTopic(opusUrl, voiceLenth / 1000));
                    } else {
                        dismissLoginingDialog();
                    }
                }
            } else {
                dismissLoginingDialog();
                Toast.makeText(mContext, "发帖失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts the topic asynchronously under the action id "/forum/topic/post", which the annotated
     * handlers in mUICallBack match to receive the ForumTopic result or the error.
     */
    private void doCreateAudioTopic(ForumTopic forumTopic){
        IRequest request = RestRequest.createRequestAndAction(UIUtils.generateRequestUrl("/forum/topic/post"), "/forum/topic/post",
                ForumTopic.class, null, forumTopic, false, false);
        request.setMethod("POST");
        HttpClientService.asynExt(request, mUICallBack);
    }

    /**
     * Builds a topic for channel 6 whose content is the JSON of a TopicContents holding one voice
     * item with the given URL and length. It returns null after a toast when the title field is
     * empty, so callers use it both to validate input and to build the topic.
     */
    private ForumTopic getForumTopic(String opusUrl, long voiceLenth) {
        ForumTopic forumTopic = new ForumTopic();
        forumTopic.setChannelId(6);
        TopicContents topicContents = new TopicContents();
        if (TextUtils.isEmpty(mTopicTitle.getText().toString())) {
            ToastEx.show(mContext, "请输入帖子标题");
            forumTopic = null;
        } else {
            forumTopic.setTitle(mTopicTitle.getText().toString());
          
            topicContents.addContent(new TopicContent().setType("voice").setContent(opusUrl).setVoiceLength(voiceLenth));
            forumTopic.setContent(JSON.toJSONString(topicContents));
        }
        return forumTopic;
    }

    /**
     * Each handler is found by the id in its annotation, which must equal the action passed in
     * doCreateAudioTopic.
     */
    private UICallBack mUICallBack = new UICallBack() {
        @OnSuccess(id = "/forum/topic/post")
        public void onCreateSuccess(int type, int transactionId, ForumTopic result) {
            // Only a non-null result counts as success: the screen finishes and the topic list is
            // opened.
            if (result != null) {
                ToastEx.show(mContext, R.string.topic_success, Toast.LENGTH_SHORT);
                mActivity.finish();
                TonightTopicActivity.goToThisActivity(mActivity);
                
            }
            // The upload dialog is closed here and in the error handlers below.
            dismissLoginingDialog();
        }
        @OnError(id = "/forum/topic/post")
        public void onCreateFail(int type, int transactionId, ErrorInfo errorInfo) {
            dismissLoginingDialog();
            Toast.makeText(mContext, "发帖失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleNetworkConnectionError(String msg) {
            dismissLoginingDialog();
            Toast.makeText(mContext, R.string.network_abnormal_text_no_network, Toast.LENGTH_SHORT).show();
        };

        @Override
        protected void handleTimeoutError(String msg) {
            dismissLoginingDialog();
            Toast.makeText(mContext, R.string.network_abnormal_b_timeout, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Asks before leaving the screen; the answer arrives in onSelectorListener.
     */
    private void show() {
        selectorDialog = new TipsSelectorDialog(this, getString(R.string.dialog_title), getString(R.string.dialog_content));
        selectorDialog.show(this.getSupportFragmentManager(), TipsSelectorDialog.TAG);
    }

	@Override
	public void onSelectorListener(String type) {
		// "confirm" finishes the screen and "cancel" only closes the dialog; any other value is
		// ignored.
		if (!TextUtils.isEmpty(type) && type.equals("cancel")) {
			selectorDialog.dismiss();
		} else if (!TextUtils.isEmpty(type) && type.equals("confirm")) {
			finish();
		}
	}

    /**
     * Back does not leave directly; it goes through the same confirmation as the left title
     * button.
     */
    @Override
    public void onBackPressed() {
        show();
    }

    /**
     * 录音并用opus编码写入文件
     */
    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            // The path is set on this worker thread and named by the current time in milliseconds,
            // so each take gets a new file; the UI thread later reads time for upload and
            // playback.
            time = "/sdcard/" + System.currentTimeMillis() + ".opus";
            writeDateTOFile();
        }
    }

    private void createAudioRecord() {

        // Sizes the recorder with the platform's minimum buffer for 48 kHz mono 16-bit input.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        audioRecord.startRecording();
        // 让录制状态为true
        isRecord = true;
        // isRecord is set before the thread starts; otherwise the thread's loop would exit at
        // once.
        voiceLenth = 0;
        new Thread(new AudioRecordThread()).start();
    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        close();
    }

    // 关闭录音线程
    private void close() {
        // Clearing isRecord lets the recording loop finish its current read and close the file;
        // the AudioRecord is stopped but kept for the next take.
        if (audioRecord != null) {
            System.out.println("stopRecord");
            isRecord = false;// 停止文件写入
            audioRecord.stop();
        }
    }

    /**
     * Runs on the recording thread until isRecord is cleared. Each read is cut into frames of
     * frameSizeInBytes and each frame is encoded. Each non-empty packet is stored as a 4-byte
     * big-endian length, a 4-byte final range value and the payload bytes, which is the layout
     * AudioTrackwriteDateTOFile reads back.
     */
    private void writeDateTOFile() {
        int offset = 0;
        // new一个byte数组用来存一些字节数据，大小为缓冲区大小
        byte[] audiodata = new byte[bufferSizeInBytes];
        byte[] maxPayloadBuffer = new byte[maxPayloadInBytes];
        Buffer inBuffer = new Buffer();
        inBuffer.setData(audiodata);
        inBuffer.setOffset(offset);
        Buffer outBuffer = new Buffer();
        outBuffer.setData(maxPayloadBuffer);

        FileOutputStream fos = null;
        int readsize;
        try {
            File file = new File(time);
            // An existing file at the path is replaced; if the file cannot be opened, the method
            // returns and nothing is recorded.
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);// 建立一个可存取字节的文件
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        while (isRecord == true) {
            readsize = audioRecord.read(audiodata, 0, bufferSizeInBytes);
            // 如果读取音频数据没有出现错误，就将数据写入到文件
            if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
                while ((readsize - offset) > 0) {
                    // The last chunk of a read takes whatever remains: a readsize of 5000 gives
                    // frames of 1920, 1920 and 1160 bytes, and 3840 gives two frames of 1920.
                    if ((readsize - offset - frameSizeInBytes) > 0) {
                        inBuffer.setLength(frameSizeInBytes);
                    } else {
                        inBuffer.setLength(readsize - offset);
                    }
                    inBuffer.setOffset(offset);
                    mJNIEncoder.process(inBuffer, outBuffer);
                    // An empty output means the encoder produced no packet for this chunk, so
                    // nothing is written and no time is added.
                    if (outBuffer.getLength() > 0) {
                        try {
                            fos.write(int_to_bytes(outBuffer.getLength()));
                            System.out.println(outBuffer.getLength());
                            fos.write(int_to_bytes(outBuffer.getFinalRange()));
                            System.out.println(outBuffer.getFinalRange());
                            fos.write((byte[])outBuffer.getData(), outBuffer.getOffset(), outBuffer.getLength());
                            System.out.println(outBuffer.getDuration());
                            // Each packet's duration adds to the total that the UI shows and the
                            // post sends.
                            voiceLenth = voiceLenth + outBuffer.getDuration();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    offset += frameSizeInBytes;
                }
                // Reset so the next read is framed from its beginning.
                offset = 0;
            }
        }
        try {
            fos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * AudioTrack
     */
    private void createAudioTrack() {
        // 获得构建对象的最小缓冲区大小
        bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // Streaming mode lets the playback thread push decoded PCM to the track chunk by chunk
        // with write().
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig, audioFormat,
                bufferSizeInBytes, AudioTrack.MODE_STREAM);
    }

    private void startAudioTrack() {
        // The track enters the playing state before the thread starts; the play button tests this
        // state to choose stop on the next tap.
        audioTrack.play();
        new Thread(new AudioPlayThread()).start();
    }

    class AudioPlayThread implements Runnable {
        @Override
        public void run() {
            AudioTrackwriteDateTOFile();
        }

    }

    private void stopAudioTrack() {
        if (audioTrack != null) {
            audioTrack.stop();// 停止播放
        }
    }

    /**
     * Reads the file at time packet by packet on the playback thread. Each record's 4-byte length,
     * 4-byte final range and payload are read, and the payload is decoded to PCM and written to
     * the track. Hitting end of file on a length read stops the track and ends the loop.
     */
    private void AudioTrackwriteDateTOFile() {
        int offset = 0;
        // new一个byte数组用来存一些字节数据，大小为缓冲区大小
        byte[] audioData = new byte[bufferSizeInBytes];
        byte[] maxFrameSizeBuffer = new byte[maxFrameSizeInBytes];

        Buffer inBuffer = new Buffer();
        inBuffer.setData(audioData);
        inBuffer.setOffset(offset);
        Buffer outBuffer = new Buffer();
        outBuffer.setData(maxFrameSizeBuffer);

        FileInputStream fis = null;
        int readSize = 0;
        try {
            File file = new File(time);
            // If the file cannot be opened, the track is stopped so the play button can start
            // playback again.
            fis = new FileInputStream(file);// 打开录音文件
        } catch (Exception e) {
            e.printStackTrace();
            stopAudioTrack();
            return;
        }
        byte[] lengthInBytes = new byte[4];
        byte[] finalRangeInBytes = new byte[4];
        int length;
        int finalRange;
        try {
            readSize = fis.read(lengthInBytes, 0, 4);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // An empty file leaves readSize at -1, so the loop body never runs.
        length = bytes_to_int(lengthInBytes);
        while (readSize != -1) {
            if (fis != null) {
                try {
                    fis.read(finalRangeInBytes, 0, 4);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            finalRange = bytes_to_int(finalRangeInBytes);
            if (length > maxPayloadInBytes) {
                Log.e("Opus JNI decoder", "Invalid payload length: " + length);
                continue;
            }
            try {
                readSize = fis.read(audioData, 0, length);
                // inBuffer's length is updated only when payload bytes were actually read.
                if (readSize > 0) {
                    inBuffer.setLength(readSize);
                    inBuffer.setOffset(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            mJNIDecoder.process(inBuffer, outBuffer);
            if (outBuffer.getLength() > 0) {
                // In stream mode write() blocks until the PCM is queued, which paces this loop to
                // playback speed.
                audioTrack.write((byte[])outBuffer.getData(), 0, outBuffer.getLength());
            }
            try {
                readSize = fis.read(lengthInBytes, 0, 4);
                if (readSize == -1) {
                    stopAudioTrack();
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            length = bytes_to_int(lengthInBytes);

        }
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes i big-endian, most significant byte first: 300 (0x012C) becomes {0, 0, 1, 44}.
     */
    private static byte[] int_to_bytes(int i) {
        byte[] ch = new byte[4];
        ch[0] = (byte) (i >> 24);
        ch[1] = (byte) ((i >> 16) & 0xff);
        ch[2] = (byte) ((i >> 8) & 0xff);
        ch[3] = (byte) (i & 0xff);
        return ch;
    }

    /**
     * Inverse of int_to_bytes for the length and final range fields; {0, 0, 1, 44} gives back 300.
     */
    private static int bytes_to_int(byte[] ch) {
        int i;
        // 字节按无符号处理，避免符号扩展
        i = ((ch[0] & 0xff) << 24) | ((ch[1] & 0xff) << 16) | ((ch[2] & 0xff) << 8) | (ch[3] & 0xff);
        return i;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the recorder and the track and closes the encoder; the decoder reference is only
        // cleared.
        audioRecord.release();
        audioRecord = null;

        audioTrack.release();
        audioTrack = null;

        mJNIEncoder.close();
        mJNIDecoder = null;

    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, so the flag is added only in that case.
     */
    public static void goToThisActivity(Context context) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, CreateTopicActivity.class);
        context.startActivity(intent);
    }

}
