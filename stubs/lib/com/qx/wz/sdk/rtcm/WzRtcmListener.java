// Stand-in for the Qianxun (qxwz) RTCM SDK, which is not served: listener interface.
package com.qx.wz.sdk.rtcm;

public interface WzRtcmListener {
    void onRtcmDatachanged(RtcmSnippet snippet);

    void onStatusChanaged(int status, String message);
}
