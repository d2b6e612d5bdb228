package com.evrinor.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password digests as the backend stores them.
 */
public class Md5Utils {

    /** Lower-case hex MD5 of text followed by key. */
    public static String encryptMD5(String text, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
