// Stand-in for the maker's native Opus codec library (libjnopus, package com.melridor.codec), which
// no registry serves. Written from the app's callers as a thin adapter over Concentus, a pure-Java
// Opus: one Opus packet in, 16-bit little-endian mono PCM at 48 kHz out.
package com.melridor.codec;

import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;

/**
 * Decodes Opus packets into PCM.
 */
public class JNIDecoder {

    private static final int SAMPLE_RATE = 48000;
    private static final int MAX_FRAME_SAMPLES = 5760;

    private OpusDecoder mDecoder;

    public void open() {
        try {
            mDecoder = new OpusDecoder(SAMPLE_RATE, 1);
        } catch (OpusException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes in's packet into out's data from offset 0; out's length is the PCM bytes, 0 when the
     * packet cannot be decoded.
     */
    public void process(Buffer in, Buffer out) {
        if (out.data == null) {
            out.data = new byte[MAX_FRAME_SAMPLES * 2];
        }
        byte[] pcm = (byte[]) out.data;
        out.offset = 0;
        try {
            int samples = mDecoder.decode((byte[]) in.data, in.offset, in.length, pcm, 0,
                    Math.min(MAX_FRAME_SAMPLES, pcm.length / 2), false);
            out.length = samples * 2;
            out.duration = samples * 1000L / SAMPLE_RATE;
            out.finalRange = mDecoder.getFinalRange();
        } catch (OpusException e) {
            out.length = 0;
        }
    }

    public void close() {
        mDecoder = null;
    }
}
