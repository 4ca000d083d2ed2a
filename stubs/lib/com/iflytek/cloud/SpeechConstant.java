// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), whose cloud synthesis is not reachable
// here: a plain class under the same name that hands the text to the caller's listener as spoken.
package com.iflytek.cloud;

public class SpeechConstant {

    public static final String APPID = "appid";
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String PITCH = "pitch";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String TYPE_LOCAL = "local";
}
