/*
 * Tears down a GeneralBluetooth connection on a background thread. It stops mHpcDiffHelp, waits
 * one second, resets the flags that steer the next connection's read sequence, then stops
 * reconnecting, closes the connection and detaches the connection and command listeners.
 */
package com.torbetra.bluetooth;

import com.torbetra.util.L;
import com.torbetra.util.SimpleTask;

class CloseTask extends SimpleTask {
    final GeneralBluetooth bluetooth;

    CloseTask(GeneralBluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    public Object onBGThread(Object... params) {
        if (this.bluetooth.mHpcDiffHelp != null) {
            L.i("CloseTask==0");
            this.bluetooth.mHpcDiffHelp.stop();
        }

        // An interrupt cuts the one-second wait short, and teardown goes on regardless.
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }

        // With cmdRespond false and mNeedReadParam true, the next station number reply counts as
        // the first one, and a mainframe reply starts the full parameter read again.
        this.bluetooth.cmdRespond = false;
        this.bluetooth.gpsConnected = false;
        this.bluetooth.mNeedReadParam = true;
        L.i("CloseTask==1");
        this.bluetooth.mConnectPerformer.stopReconnect();
        L.i("CloseTask==2");
        this.bluetooth.mConnectPerformer.close();
        L.i("CloseTask==3");
        this.bluetooth.mConnectPerformer.clearOnReceiveListener();
        this.bluetooth.mConnectPerformer.clearOnConnectStatusListener();
        this.bluetooth.mConnectPerformer.removeOnGpsConnectedListener(this.bluetooth.mGpsConnectedListener);
        this.bluetooth.mCommand.clearGetGGAListener();
        this.bluetooth.mCommand.clearOnGGARawListener();
        this.bluetooth.mCommand.clearOnGetGSAListener();
        this.bluetooth.mCommand.clearOnGetGSTListener();
        return super.onBGThread(params);
    }

    /**
     * Exceptions from the background work are logged after the base handling and nothing else is
     * undone.
     */
    public void onException(Exception e, Object... params) {
        super.onException(e, params);
        L.i("CloseTask==exception::" + e);
    }

    public void onUIThread(Object result, Object... params) {
        super.onUIThread(result, params);
    }
}
