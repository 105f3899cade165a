// Stand-in for the maker's native Opus codec library (libjnopus, package com.melridor.codec), which
// no registry serves. Written from the app's callers as a thin adapter over Concentus, a pure-Java
// Opus: 16-bit little-endian mono PCM at 48 kHz in, one 20 ms Opus packet out.
package com.melridor.codec;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.util.Arrays;

/**
 * Encodes PCM into Opus packets of 20 ms.
 */
public class JNIEncoder {

    private static final int SAMPLE_RATE = 48000;
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 50;
    private static final int FRAME_BYTES = FRAME_SAMPLES * 2;
    private static final int MAX_PACKET_BYTES = 1500;

    private OpusEncoder mEncoder;
    private byte[] mPending = new byte[FRAME_BYTES * 2];
    private int mPendingLength;

    public void open() {
        try {
            mEncoder = new OpusEncoder(SAMPLE_RATE, 1, OpusApplication.OPUS_APPLICATION_VOIP);
        } catch (OpusException e) {
            throw new IllegalStateException(e);
        }
        mPendingLength = 0;
    }

    /**
     * Adds in's PCM to what is kept from earlier calls. When a whole frame is there, out gets its
     * packet from offset 0, with length, final range and duration; otherwise out's length is 0.
     */
    public void process(Buffer in, Buffer out) {
        if (mPendingLength + in.length > mPending.length) {
            mPending = Arrays.copyOf(mPending, mPendingLength + in.length);
        }
        System.arraycopy((byte[]) in.data, in.offset, mPending, mPendingLength, in.length);
        mPendingLength += in.length;
        out.offset = 0;
        out.length = 0;
        if (mPendingLength < FRAME_BYTES) {
            return;
        }
        if (out.data == null) {
            out.data = new byte[MAX_PACKET_BYTES];
        }
        byte[] packet = (byte[]) out.data;
        try {
            out.length = mEncoder.encode(mPending, 0, FRAME_SAMPLES, packet, 0, Math.min(packet.length, MAX_PACKET_BYTES));
            out.finalRange = mEncoder.getFinalRange();
            out.duration = 1000 * FRAME_SAMPLES / SAMPLE_RATE;
        } catch (OpusException e) {
            out.length = 0;
        }
        mPendingLength -= FRAME_BYTES;
        System.arraycopy(mPending, FRAME_BYTES, mPending, 0, mPendingLength);
    }

    public void close() {
        mEncoder = null;
        mPendingLength = 0;
    }
}
