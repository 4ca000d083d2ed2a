// Stand-in for the Qianxun (qxwz) RTCM SDK, which is not served. There is no Qianxun service here:
// only accounts a run gives with setAccount are accepted; any other key/secret is refused with status
// 2002 (account not exist) through the listener.
package com.qx.wz.sdk.rtcm;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class WzRtcmFactory {
    private static final Map<String, String> ACCOUNTS = new HashMap<String, String>();

    /**
     * Stand-in control: accepts this app key with this secret.
     */
    public static synchronized void setAccount(String appKey, String appSecret) {
        ACCOUNTS.put(appKey, appSecret);
    }

    static synchronized boolean accepts(String appKey, String appSecret) {
        return appKey != null && appSecret != null && appSecret.equals(ACCOUNTS.get(appKey));
    }

    public static WzRtcmManager getWzRtcmManager(Context context, String appKey, String appSecret,
                                                 String deviceId, String deviceType, Bundle options) {
        return new WzRtcmManager(appKey, appSecret, deviceId, deviceType);
    }
}
