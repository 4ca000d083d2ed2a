// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall.ShareInstall), which is not served.
// Without its service there are no wake-up or install parameters: every listener is answered with
// empty data, and reporting a registration does nothing.
package com.sh.sdk.shareinstall;

import android.content.Intent;

import com.sh.sdk.shareinstall.listener.OnWakeUpListener;

public class ShareInstall {

    private static ShareInstall instance;

    private ShareInstall() {
    }

    public static synchronized ShareInstall getInstance() {
        if (instance == null) {
            instance = new ShareInstall();
        }
        return instance;
    }

    /**
     * Hands the parameters the link carried (JSON, empty here) to the listener.
     */
    public void getWakeUpParams(Intent intent, OnWakeUpListener listener) {
        if (listener != null) {
            listener.onWakeUpFinish("");
        }
    }

    public void reportRegister() {
    }
}
