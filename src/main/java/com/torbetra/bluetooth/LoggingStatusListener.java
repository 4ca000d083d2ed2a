/*
 * Handles server connection status codes for a GeneralBluetooth instance and logs each code with
 * its extras first. Every code is then forwarded to onServerStatusListener. Codes 102, 105 and 107
 * stop mHpcDiffHelp and post OnSetStation_Fail_TAG. Code 200 stores work mode 1, data link 4 and
 * server type 2, sends setMainframe and calls setTimeDelay, unless mIsSetTimeout is set. A failed
 * send for code 200 ends the same way as the failure codes.
 */
package com.torbetra.bluetooth;

import com.torbetra.hpcdif.OnServerConnectedStatusListener;
import com.torbetra.util.L;

class LoggingStatusListener implements OnServerConnectedStatusListener {
    /**
     * Owning instance whose fields are read and written here; it is set once in the constructor.
     */
    final GeneralBluetooth bluetooth;

    LoggingStatusListener(GeneralBluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void onStatusChanaged(int status, String extras) {
        // The log comes first, so each code is recorded even when no outside listener is set.
        L.e("GeneralBluetooth==onStatusChanaged-==status::" + status + "==extras::" + extras);
        if (this.bluetooth.onServerStatusListener != null) {
            // Forwarded for every code before any local handling, including codes that need
            // nothing else here.
            this.bluetooth.onServerStatusListener.onStatusChanaged(status, extras);
        }

        switch (status) {
            case 101:
                break;
            case 102:
                // The flag is cleared right before it is tested, so the stop and failure post
                // below always run.
                this.bluetooth.isSuccess = false;
                if (!this.bluetooth.isSuccess) {
                    if (this.bluetooth.mHpcDiffHelp != null) {
                        this.bluetooth.mHpcDiffHelp.stop();
                    }

                    // A missing handler only skips the message; break and return both leave the
                    // method here.
                    if (this.bluetooth.mHandler == null) {
                        break;
                    }

                    this.bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }

                return;
            case 103:
            case 104:
                break;
            case 105:
                this.bluetooth.isSuccess = false;
                if (!this.bluetooth.isSuccess) {
                    if (this.bluetooth.mHpcDiffHelp != null) {
                        this.bluetooth.mHpcDiffHelp.stop();
                    }

                    if (this.bluetooth.mHandler == null) {
                        break;
                    }

                    this.bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }

                return;
            case 106:
                break;
            case 107:
                this.bluetooth.isSuccess = false;
                if (!this.bluetooth.isSuccess) {
                    if (this.bluetooth.mHpcDiffHelp != null) {
                        this.bluetooth.mHpcDiffHelp.stop();
                    }

                    if (this.bluetooth.mHandler == null) {
                        break;
                    }

                    this.bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }

                return;
            case 200:
                // A set timeout makes this code a no-op, so a late connection does not send a
                // mainframe setting.
                if (this.bluetooth.mIsSetTimeout) {
                    return;
                }

                this.bluetooth.mWorkMode = 1;
                this.bluetooth.mDataLink = 4;
                this.bluetooth.serverType = 2;
                // Built from the values stored just above; ReadResponseHandler later compares the
                // device's reply with these fields.
                byte[] command = this.bluetooth.mCommand.setMainframe(this.bluetooth.mWorkMode, this.bluetooth.mDataLink);
                this.bluetooth.isSuccess = false;
                this.bluetooth.isSuccess = this.bluetooth.sendCommand(command);
                // Called after the send whether it succeeded or failed.
                this.bluetooth.setTimeDelay();
                if (this.bluetooth.isSuccess) {
                    return;
                }

                // Reached only when sendCommand returned false.
                if (this.bluetooth.mHpcDiffHelp != null) {
                    this.bluetooth.mHpcDiffHelp.stop();
                }

                if (this.bluetooth.mHandler == null) {
                    break;
                }

                this.bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
        }

    }
}
