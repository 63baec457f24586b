package com.meltevo.base.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text, as sent for passwords. MD5 (login) and md5 (reset) give the same value, so a
 * password set by a reset logs in.
 */
public class DigestUtils {

    /**
     * @return the MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits
     */
    public static String md5(String text) {
        try {
            byte[] _Digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder _Hex = new StringBuilder();
            for (byte b : _Digest) {
                _Hex.append(String.format("%02x", b & 0xff));
            }
            return _Hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String MD5(String text) {
        return md5(text);
    }
}
