// Stand-in for the Qianxun (qxwz) RTCM SDK, which is not served: the account a manager logged in with.
package com.qx.wz.sdk.rtcm;

public class WzRtcmAccount {
    private final String appKey;
    private final String deviceId;

    WzRtcmAccount(String appKey, String deviceId) {
        this.appKey = appKey;
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "WzRtcmAccount{appKey=" + appKey + ", deviceId=" + deviceId + "}";
    }
}
