package com.torbetra.bluetooth;

import java.util.TimerTask;

/**
 * Reports a timeout to the handler (message 2) and stops the timer.
 */
class TimeoutTask extends TimerTask {

    TimeoutTask(GeneralBluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    @Override
    public void run() {
        if(bluetooth.mHandler != null)
            bluetooth.mHandler.obtainMessage(GeneralBluetooth.TIMEOUTMSG).sendToTarget();
        // Cancelling and clearing mTimer stops further runs of this timer and leaves no timeout
        // pending.
        if(bluetooth.mTimer != null) {
            bluetooth.mTimer.cancel();
            bluetooth.mTimer = null;
        }
    }

    final GeneralBluetooth bluetooth;
}
