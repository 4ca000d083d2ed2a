package com.cn.jalnevel.businese.filedisplay;

import java.security.MessageDigest;

/**
 * Turns a url into a file name: the MD5 of the url as 32 lowercase hex digits, so the same url
 * always gives the same name and the name holds no path characters.
 */
public class FileNameUtils {

    public static String toFileName(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(url.hashCode());
        }
    }
}
