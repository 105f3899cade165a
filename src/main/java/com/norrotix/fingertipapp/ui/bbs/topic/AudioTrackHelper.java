/*
 * Plays back a file of encoded packets in the layout AudioRecordHelper writes: a 4-byte big-endian
 * length, a 4-byte final range, then the payload. createAudioTrack must run before
 * startAudioTrack, which starts the streaming track and hands the file name to a worker thread.
 * That thread decodes each record with the native decoder and writes the PCM to the track,
 * stopping the track when the file cannot be opened, a length is out of range or the input runs
 * out.
 */
package com.norrotix.fingertipapp.ui.bbs.topic;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Button;

import com.melridor.codec.Buffer;
import com.melridor.codec.JNIDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 放音助手
 */

public class AudioTrackHelper {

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

    private Button Start;
    private Button Stop;

    /**
     * 放音设备
     */
    public AudioTrack audioTrack;

    public JNIDecoder mJNIDecoder = new JNIDecoder();
    static {
        System.loadLibrary("jnopus");
    }

    private static int channels = 1;
    private static int frameSizeInMills = 20;
    private static int sampleRateInHz = 48000;
    private static int frameSizeInBytes = sampleRateInHz * channels * frameSizeInMills / 1000 * 2;
    /**
     * Capacity of the decoder output array, 6 * 16000 = 96000 bytes; decoded PCM is taken from it.
     */
    private static int maxFrameSizeInBytes = 6 * 16000;
    private static int maxPayloadInBytes = 1500;

    /**
     * Streaming mode lets the worker push PCM in pieces with write as each packet is decoded.
     */
    public void createAudioTrack() {
        bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz
                , channelConfig, audioFormat);

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes, AudioTrack.MODE_STREAM);

    }

    /**
     * Playback starts before any data exists; the worker fills the track afterwards.
     */
    public void startAudioTrack(String filename){
        audioTrack.play();
        new Thread(new AudioPlayThread(filename)).start();
    }

    public void stopAudioTrack() {
        if (audioTrack != null) {
            audioTrack.stop();
        }
    }

    class AudioPlayThread implements Runnable {
        private String fileName;
        public AudioPlayThread(String fileName){
            this.fileName = fileName;
        }
        @Override
        public void run() {
            AudioTrackwriteDateTOFile(fileName);
        }
    }

    /**
     * Reads length-prefixed Opus packets from the file, decodes them and plays the PCM output.
     */
    private void AudioTrackwriteDateTOFile(String filename) {
        int offset = 0;
        byte[] audioData = new byte[bufferSizeInBytes];
        byte[] encodedData = new byte[maxFrameSizeInBytes];
        Buffer inputBuffer = new Buffer();
        inputBuffer.setData(audioData);
        inputBuffer.setOffset(offset);

        Buffer outputBuffer = new Buffer();
        outputBuffer.setData(encodedData);
        FileInputStream fis = null;

        try {
            File file = new File(filename);
            fis = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            stopAudioTrack();
            return;
        }
        int size = 0;
        byte[] lengthInBytes = new byte[4];
        byte[] FinalRangeInBytes = new byte[4];
        int finalRange = 0;
        try {
            // The first length is read before the loop so an empty file gives size -1 and skips
            // playback entirely.
            size = fis.read(lengthInBytes, 0, 4);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int len = bytes_to_int(lengthInBytes);

        while(size != -1){
            if (fis != null) {
                try {
                    fis.read(FinalRangeInBytes, 0, 4);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            finalRange = bytes_to_int(FinalRangeInBytes);
            // A length must fit in 0..1500 and in audioData, whose size comes from
            // getMinBufferSize; anything else, such as a corrupt prefix, stops playback.
            if (len < 0 || len > maxPayloadInBytes || len > audioData.length) {
                Log.e("Opus JNI decoder", "Invalid payload length: " + len);
                stopAudioTrack();
                break;
            } else {
                try {
                    // The payload goes into audioData from index 0, and inputBuffer is pointed at
                    // exactly the bytes read.
                    size = fis.read(audioData, 0, len);
                    if (size > 0) {
                        inputBuffer.setLength(size);
                        inputBuffer.setOffset(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mJNIDecoder.process(inputBuffer, outputBuffer);
                if (outputBuffer.getLength() > 0) {
                    audioTrack.write((byte[])outputBuffer.getData(),0 , outputBuffer.getLength());
                }

                try {
                    // Reading the next prefix here both advances the loop and detects the end: -1
                    // stops the track and leaves the loop.
                    size = fis.read(lengthInBytes, 0, 4);
                    if (size == -1)
                    {
                        stopAudioTrack();
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                len = bytes_to_int(lengthInBytes);
            }

        }
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reverses int_to_bytes: bytes 00 00 01 2C give 300; masking the lower three bytes keeps their
     * sign from spreading into higher bits.
     */
    private static int bytes_to_int(byte[] ch) {
        return (ch[0] << 24) | ((ch[1] & 0xFF) << 16) | ((ch[2] & 0xFF) << 8) | (ch[3] & 0xFF);
    }
}
