package com.torbetra.bluetooth;

import java.util.Timer;

/**
 * Hands each buffer to the command parser, then restarts the silence timer. TimeoutTask therefore
 * runs only after mTimeDelay ms with no data, 3000 ms by default.
 */
public class GeneralBluetooth$ByteReceiveListener implements OnReceiveListener {
    final GeneralBluetooth generalBluetooth;

    public GeneralBluetooth$ByteReceiveListener(GeneralBluetooth generalBluetooth) {
        this.generalBluetooth = generalBluetooth;
    }

    @Override
    public void onReceive(byte[] buffer) {
        if (generalBluetooth.mCommand != null) {
            generalBluetooth.mCommand.addBtData(buffer);
        }
        if (generalBluetooth.mTimeDelay > 0) {
            // A timer older than mTimeDelay has already run its task, so only a newer one is
            // cancelled.
            if (null != generalBluetooth.mTimer && (System.currentTimeMillis() - generalBluetooth.mLastUpdateTime) < generalBluetooth.mTimeDelay) {
                generalBluetooth.mTimer.cancel();
                generalBluetooth.mTimer = null;
            }
            generalBluetooth.mLastUpdateTime = System.currentTimeMillis();
            generalBluetooth.mTimer = new Timer();
            try {
                generalBluetooth.mTimer.schedule(new TimeoutTask(generalBluetooth), generalBluetooth.mTimeDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
