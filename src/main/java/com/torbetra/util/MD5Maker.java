/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as hex text. A null text
 * throws inside the try and also yields the empty string.
 */
package com.torbetra.util;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5Maker {

    /**
     * @return 32位小写十六进制摘要，失败时返回空串
     */
    public static String encode(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 stops negative bytes from sign-extending, and %02x pads to two
                // digits; for example 0x0A becomes "0a".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
