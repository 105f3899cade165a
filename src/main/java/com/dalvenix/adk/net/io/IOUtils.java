/*
 * Converts streams and byte arrays to bytes or text: toByteArray drains a stream into memory, and
 * the toString variants decode its result.
 */
package com.dalvenix.adk.net.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers; streams are read fully and left open for the caller to close. Without an
 * encoding, text is decoded as UTF-8.
 */
public final class IOUtils {

    private static final String DEFAULT_ENCODING = "UTF-8";

    private IOUtils() {
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks until read returns -1; the whole stream is held in memory.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String toString(InputStream in) throws IOException {
        return toString(in, DEFAULT_ENCODING);
    }

    public static String toString(InputStream in, String encoding) throws IOException {
        // An unknown encoding name throws UnsupportedEncodingException, which is an IOException.
        return new String(toByteArray(in), encoding);
    }

    /**
     * Null for null bytes.
     */
    public static String toString(byte[] bytes) throws IOException {
        // IOException is declared only because the String constructor taking an encoding name
        // declares it.
        return bytes == null ? null : new String(bytes, DEFAULT_ENCODING);
    }
}
