/*
 * Stateless helpers that hex-encode bytes, turn strings into UTF-8 with null mapped to an empty
 * array, and format dates with a fresh SimpleDateFormat on each call.
 */
package com.dalvenix.adk.util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * String, hex and date formatting helpers.
 */
public final class StringUtil {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private StringUtil() {
    }

    /**
     * Two upper-case hex digits per byte.
     */
    public static String encodeHexStr(byte[] data) {
        // Sized for exactly two chars per byte; an empty array gives an empty string and a null
        // array throws.
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The & 0x0f masks undo sign extension: byte -1 (0xFF) shifts to -1, masks to 15 and
            // gives 'F', so it encodes as "FF"; 0x3A gives "3A".
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * UTF-8 bytes; null gives an empty array.
     */
    public static byte[] toBytes(String s) {
        if (s == null) {
            return new byte[0];
        }
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String formatByType(Date date, String pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe when shared.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * The timestamp shown in list rows, e.g. "2014-05-01 18:30"; "" for a null date.
     */
    public static String dateToStr(Date date) {
        return date == null ? "" : formatByType(date, "yyyy-MM-dd HH:mm");
    }
}
