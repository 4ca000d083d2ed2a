/*
 * Holds the string values that a push message's after_open field is compared against.
 */
package com.cn.jalnevel.businese.push;

public class PushActionConstants {
    public static String CUSTOM_ACTION = "go_custom";
    public static String APP_ACTION = "go_app";
    public static String URL_ACTION = "go_url";
    public static String ACTIVITY_ACTION = "go_activity";
}
