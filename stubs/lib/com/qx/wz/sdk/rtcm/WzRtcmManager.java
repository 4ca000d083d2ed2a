// Stand-in for the Qianxun (qxwz) RTCM SDK, which is not served. Status codes as the SDK reports
// them: 1000 connected, 2002 account not exist, 1001 disconnected. RTCM data comes only from a run,
// through deliverRtcm, and only to a logged-in manager that has been sent a GGA.
package com.qx.wz.sdk.rtcm;

import android.os.Bundle;

public class WzRtcmManager {
    private final String appKey;
    private final String appSecret;
    private final String deviceId;
    private WzRtcmListener listener;
    private boolean loggedIn;
    private boolean closed;
    private String lastGGA;

    WzRtcmManager(String appKey, String appSecret, String deviceId, String deviceType) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.deviceId = deviceId;
    }

    public void requestRtcmUpdate(WzRtcmListener listener, double latitude, double longitude, Bundle extras) {
        if (closed) {
            throw new IllegalStateException("manager closed");
        }
        this.listener = listener;
        if (WzRtcmFactory.accepts(appKey, appSecret)) {
            loggedIn = true;
            listener.onStatusChanaged(1000, "auth success");
        } else {
            loggedIn = false;
            listener.onStatusChanaged(2002, "account not exist");
        }
    }

    public void removeUpdate(WzRtcmListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void close() {
        WzRtcmListener l = listener;
        closed = true;
        listener = null;
        if (loggedIn && l != null) {
            l.onStatusChanaged(1001, "disconnected");
        }
        loggedIn = false;
    }

    public WzRtcmAccount getRtcmAccount() {
        return loggedIn ? new WzRtcmAccount(appKey, deviceId) : null;
    }

    public void sendGGA(String gga) {
        if (loggedIn && gga != null) {
            lastGGA = gga;
        }
    }

    /**
     * Stand-in control: the last GGA this manager uploaded, or null.
     */
    public String getLastGGA() {
        return lastGGA;
    }

    /**
     * Stand-in control: hands one RTCM block to the listener, as the service does after a GGA.
     * Returns false when not logged in or no GGA has been sent yet.
     */
    public boolean deliverRtcm(byte[] rtcm) {
        WzRtcmListener l = listener;
        if (!loggedIn || lastGGA == null || l == null) {
            return false;
        }
        l.onRtcmDatachanged(new RtcmSnippet(rtcm));
        return true;
    }
}
