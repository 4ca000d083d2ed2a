/*
 * Stores and reads simple values in one private SharedPreferences file, named by prefsName and
 * opened from the TTAApplication instance on each call. The public key constants name the entries
 * callers use. Writes go through putString (asynchronous) or commitString (synchronous, with a
 * result), and reads return a default when the key is absent.
 */
package com.cn.jalnevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn.jalnevel.TTAApplication;

/**
 * Description:储存一些数据
 */

public class PrefsUtils {

    /**
     * Changing this name points every method at a different file and leaves existing values
     * behind.
     */
    private static String prefsName = "tiantuair_default";

    /**
     * The keys are public, static and not final, so reassigning one changes the entry that all
     * callers read and write.
     */
    public static String pushTokenKey = "push_token";

    public static String userIdKey = "user_id";

    public static String deviceIdKey = "device_id";

    public static String accessTokenKey = "access_token";

    public static String refreshTokenKey = "refresh_token";

    //当前用户
    public static String currentUserKey = "current_user";

    public static String uhfBaseIdKey = "uhf_baseId";

    public static String openedClassListKey = "opened_class_list";

    /**
     * Holds the same string as openedClassListKey, so both keys address one entry.
     */
    public static String openedClassListAltKey = "opened_class_list";

    public static String lastLoginPhoneNumberKey = "last_login_phone_number";

    public static String practiceDroneCategoriesKey = "practice_drone_categories";

    public static String minimumVoltageValueKey = "minimum_voltage_value";

    //SP存储的关键字
    public static String keyParamData = "key_param_data";

    public static String keyCommonData = "key_common_data";

    public static String nationListKey = "nation_list";

    public static String localTestRecordsKey = "local_test_records";

    public static String keyDiagnosis = "key_diagnosis";

    public static String keySplash = "key_splash";

    /**
     * 储存字符串
     */
    public static void putString(String key, String value) {

        // apply updates memory at once and writes to disk in the background, returning nothing, so
        // a failed write goes unreported.
        SharedPreferences sharedPreferences =
                TTAApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        //Editor对象，用于编辑
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //存储数据
        editor.putString(key, value);
        //提交数据
        editor.apply();
    }

    public static boolean commitString(String key, String value) {

        SharedPreferences sharedPreferences =
                TTAApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        //Editor对象，用于编辑
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //提交数据
        editor.putString(key, value);
        // commit writes on the calling thread and returns whether the write succeeded.
        return editor.commit();
    }

    /**
     * 获取了空的数据后的默认的字符串
     */
    public static String getStringOrDefault(String key, String defaultValue) {
        SharedPreferences sharedPreferences =
                TTAApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The default is used only when the key is absent; a key stored with a non-string type
        // throws ClassCastException.
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 获取了空的数据后的空字符串
     */
    public static String getString2(String key) {
        SharedPreferences sharedPreferences =
                TTAApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static int getInt2(String key) {
        SharedPreferences sharedPreferences =
                TTAApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent. RealmUtils reads userIdKey through this method, so
        // that value has to be stored as an int.
        return sharedPreferences.getInt(key, 0);
    }
}
