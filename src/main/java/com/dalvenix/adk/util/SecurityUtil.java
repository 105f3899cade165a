/*
 * Computes an HMAC-SHA1 over a sequence of strings with a raw key, and turns the checked crypto
 * and encoding exceptions into unchecked ones.
 */
package com.dalvenix.adk.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing helpers for request signatures.
 */
public final class SecurityUtil {

    private static final String HMAC_SHA1 = "HmacSHA1";

    private SecurityUtil() {
    }

    /**
     * HMAC-SHA1 over the UTF-8 bytes of each string, in order.
     */
    public static byte[] hmacSha1(String[] datas, byte[] key) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(new SecretKeySpec(key, HMAC_SHA1));
            // Feeding the parts in order is the same as signing their concatenation, so {"ab","c"}
            // and {"a","bc"} give the same 20-byte result. An empty array signs empty input, and a
            // null element throws NullPointerException.
            for (String data : datas) {
                mac.update(data.getBytes("UTF-8"));
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
