package com.cn.jalnevel.utils;

public class FirstCharUtils {
    public static String getFirstChar(String char_s)
    {
        // Only the text before the first "&" is used. If it is empty, charAt(0) throws.
        String s1= com.github.a.a.b_2.a(char_s,"&").split("&")[0];

        return String.valueOf(s1.charAt(0));
    }
}
