/*
 * Turns Chinese text into upper-case, toneless pinyin through pinyin4j, one syllable per
 * character, and derives an initial letter from it. getFirstChar builds on toPinyin: it joins with
 * "&", splits the result back and takes the first character of the first piece, so "北京" becomes
 * "BEI&JING", then "BEI", then "B".
 */
package com.cn.jalnevel.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class FirstCharUtils {
    public static String getFirstChar(String char_s)
    {
        // An empty input gives an empty first piece, so the charAt below throws
        // StringIndexOutOfBoundsException; an input starting with "&" does the same.
        String s1= toPinyin(char_s,"&").split("&")[0];

        return String.valueOf(s1.charAt(0));
    }

    /**
     * Each Chinese character becomes its upper-case pinyin without tone, any other character stays
     * as it is; the characters are joined with the separator.
     */
    public static String toPinyin(String str, String separator) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as V, so 绿 becomes LV.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (i > 0) {
                sb.append(separator);
            }
            // Only the first reading of a polyphonic character is kept; a null or empty array
            // (non-Chinese characters, or the format exception caught above) falls back to the raw
            // character.
            sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
