/*
 * String checks for user input: a random id, a name validity test, Chinese detection, a
 * whitespace-only test and a display length that counts wide characters as two.
 */
package com.cn.jalnevel.utils;

import android.text.TextUtils;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:字符串工具
 */

public class StringUtils {

  /**
   * 获得一个身份字符串
   */
  public static String randomUuid() {
    UUID uuid = UUID.randomUUID();
    // A random-based UUID in the 36-character hyphenated form.
    return uuid.toString();
  }

  /**
   * 检查特殊的字符，返回true表示这个字符串是可以的
   */
  public static boolean isValidName(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }

    // Any space, tab, newline, carriage return or character counted by containsChinese makes the
    // name invalid, as do null and empty strings.
    boolean isValid =
        !(str.contains(" ")
            || str.contains("\t")
            || str.contains("\n")
            || str.contains("\r")
            || containsChinese(str));
    return isValid;
  }

  /**
   * 判断是否包含中文
   */
  public static boolean containsChinese(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    int charCount = str.length();
    // Tests one UTF-16 unit at a time against the range U+0391 to U+FFE5. Each half of a surrogate
    // pair also lies in that range, so characters outside the Basic Multilingual Plane count as
    // well.
    for (int i = 0; i < charCount; i++) {
      String charString = str.substring(i, i + 1);
      Pattern p = Pattern.compile("[\u0391-\uFFE5]");
      Matcher m = p.matcher(charString);
      if (m.matches()) {
        return true;
      }
    }
    return false;
  }

  /**
   * 字符串只包含空格
   */
  public static boolean isWhitespaceOnly(String str) {
    boolean isWhitespaceOnly = true;
    int length = str.length();
    for (int i = 0; i < length; i++) {
      char singleChar = str.charAt(i);
      // Only space and newline pass, so a tab or carriage return returns false; an empty string
      // returns true.
      if (" ".equals(str.substring(i, i + 1)) || singleChar == '\n') {
      } else {
        return false;
      }
    }
    return isWhitespaceOnly;
  }

  /**
   * 计算中英文混合字符串的长度
   */
  public static int getCharLength(String str) {
    if (TextUtils.isEmpty(str)) {
      return 0;
    }
    int len = 0;
    for (int i = 0; i < str.length(); i++) {
      String tmp = str.substring(i, i + 1);
      // "ab中" gives 1 + 1 + 2 = 4. A character outside the Basic Multilingual Plane counts 4,
      // because both of its UTF-16 units match.
      if (tmp.matches("[\u0391-\uFFE5]")) {
        len += 2;// 表示该char为汉字
      } else {
        len++;
      }
    }
    return len;
  }
}
