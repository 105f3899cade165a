/*
 * Captures mono 16-bit PCM from the microphone at 48000 Hz, feeds it in frame-sized slices to a
 * native encoder and writes each encoded packet to a new file named by the current time with a
 * .opus suffix. createAudioRecord must run before startRecord, which starts capture, clears
 * voiceLenth and launches a worker thread that loops in writeDateTOFile. stopRecord clears
 * isRecord and stops the recorder, so the worker loop ends and closes the file. Each packet is
 * stored as a 4-byte big-endian length, a 4-byte final-range value, then the payload.
 */
package com.norrotix.fingertipapp.ui.bbs.topic;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.melridor.codec.Buffer;
import com.melridor.codec.JNIEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音助手
 */
public class AudioRecordHelper {

    private final static String TAG = AudioRecordHelper.class.getSimpleName();
    /**
     * 输入源
     */
    private int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * 音频通道
     * MONO mono型而不跳服
     * STEREO stereo型跳服
     */
    private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    /**
     * 音频格式，保证支持性
     */
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 当前音频字节数组的大小
     */
    private int bufferSizeInBytes = 0;
    /**
     * 是否在录制中
     */
    private boolean isRecord = false;
    /**
     * 录音对象
     */
    private AudioRecord audioRecord;

    public JNIEncoder mJNIEncoder = new JNIEncoder();

    public String fileName;

    static {
        System.loadLibrary("jnopus");
    }

    private static int channels = 1;
    private static int frameSizeInMills = 20;
    private static int sampleRateInHz = 48000;
    /**
     * Bytes in one 20 ms frame: 48000 * 1 * 20 / 1000 = 960 samples, times 2 bytes per 16-bit
     * sample gives 1920.
     */
    private static int frameSizeInBytes = sampleRateInHz * channels * frameSizeInMills / 1000 * 2;
    private static int maxPayloadInBytes = 1500;
	
	/**
	 * Sum of the durations the encoder reports for packets written since the last startRecord,
	 * updated from the worker thread.
	 */
	public long voiceLenth;

    public void createAudioRecord() {
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
		
        audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
    }


    /**
     * 启动录音
     */
    public void startRecord() {
        audioRecord.startRecording();
        isRecord = true;
		voiceLenth = 0;
        new Thread(new AudioRecordThread()).start();
    }

    public void stopRecord() {
        close();
    }

    private void close() {
        if (audioRecord != null) {
            System.out.println("stopRecord");
            isRecord = false;
            audioRecord.stop();
        }
    }

    /**
     * Runs on the worker thread: each pass reads up to bufferSizeInBytes of PCM, slices it into
     * pieces of at most frameSizeInBytes, encodes each piece and appends every non-empty packet
     * until isRecord turns false.
     */
    private void writeDateTOFile() {
        byte[] audiodata = new byte[bufferSizeInBytes];
        byte[] encodedData = new byte[maxPayloadInBytes];
        int offset = 0;
        Buffer inputBuffer = new Buffer();
        inputBuffer.setData(audiodata);
        inputBuffer.setOffset(offset);

        Buffer outputBuffer = new Buffer();
        outputBuffer.setData(encodedData);

        FileOutputStream fos = null;
        int readsize = 0;
        try {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);// 建立一个可存取字节的文件
        } catch (Exception e) {
            e.printStackTrace();
            // If the file cannot be opened nothing is written, though the recorder keeps running
            // until stopRecord.
            return;
        }
        while (isRecord == true) {
            readsize = audioRecord.read(audiodata, 0, bufferSizeInBytes);
            if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
                while (readsize - offset > 0) {
                    // Example with 4000 bytes read: slices of 1920 at offsets 0 and 1920, then the
                    // remaining 160 at 3840; exactly 1920 left also takes the else branch with the
                    // same length.
                    if (readsize - offset - frameSizeInBytes > 0) {
                        inputBuffer.setLength(frameSizeInBytes);
                    } else {
                        inputBuffer.setLength(readsize - offset);
                    }
                    inputBuffer.setOffset(offset);
                    mJNIEncoder.process(inputBuffer, outputBuffer);
                    if (outputBuffer.getLength() > 0) {

                        try {
                            fos.write(int_to_bytes(outputBuffer.getLength()));
                            System.out.println(outputBuffer.getLength());
                            fos.write(int_to_bytes(outputBuffer.getFinalRange()));
                            System.out.println(outputBuffer.getFinalRange());
                            fos.write((byte[]) outputBuffer.getData(), outputBuffer.getOffset(), outputBuffer.getLength());
                            System.out.println(outputBuffer.getDuration());
							voiceLenth = voiceLenth +  outputBuffer.getDuration();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    offset += frameSizeInBytes;
                }
                // Slicing restarts at index 0 because the next read overwrites audiodata from the
                // start.
                offset = 0;
            }
        }
        try {
            fos.close();// 关闭写入流
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Big-endian packing: 300 becomes 00 00 01 2C, which bytes_to_int in AudioTrackHelper turns
     * back into 300.
     */
    private static byte[] int_to_bytes(int i) {
        byte[] ch = new byte[4];
        ch[0] = (byte) (i >> 24);
        ch[1] = (byte) ((i >> 16) & 0xFF);
        ch[2] = (byte) ((i >> 8) & 0xFF);
        ch[3] = (byte) (i & 0xFF);
        return ch;
    }

    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            // The name is set on the worker thread, so getFileName returns null until this line
            // has run.
            fileName = "/sdcard/" + System.currentTimeMillis() + ".opus";
            writeDateTOFile();
        }
    }

    public String getFileName() {
        return TextUtils.isEmpty(fileName) ? null : fileName;
    }

}
