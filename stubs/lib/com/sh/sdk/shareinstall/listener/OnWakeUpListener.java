// Stand-in for the ShareInstall SDK callback (com.sh.sdk.shareinstall.listener.OnWakeUpListener).
package com.sh.sdk.shareinstall.listener;

public interface OnWakeUpListener {

    void onWakeUpFinish(String info);
}
