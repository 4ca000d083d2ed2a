/*
 * Handles server connection status codes for a GeneralBluetooth instance, forwarding each one to
 * onServerStatusListener first. Codes 102, 105 and 107 stop mHpcDiffHelp and post
 * OnSetStation_Fail_TAG. Code 200, unless mIsSetTimeout is set, stores work mode 1, data link 4
 * and server type 0, sends setMainframe and logs whether the send worked. A failed send ends like
 * the failure codes, and no setTimeDelay call follows.
 */
package com.torbetra.bluetooth;

import com.torbetra.hpcdif.OnServerConnectedStatusListener;
import com.torbetra.util.L;

class RoverStatusListener implements OnServerConnectedStatusListener {
    /**
     * Owning instance; all state read or changed below is on it.
     */
    final GeneralBluetooth bluetooth;

    RoverStatusListener(GeneralBluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void onStatusChanaged(int status, String extras) {
        // Forwarded before the switch, so every code reaches the outside listener, even those with
        // no local handling.
        if (this.bluetooth.onServerStatusListener != null) {
            this.bluetooth.onServerStatusListener.onStatusChanaged(status, extras);
        }

        switch (status) {
            case 101:
                break;
            case 102:
                // The flag is cleared just before the check, so the stop and the failure message
                // always follow.
                this.bluetooth.isSuccess = false;
                if (!this.bluetooth.isSuccess) {
                    if (this.bluetooth.mHpcDiffHelp != null) {
                        this.bluetooth.mHpcDiffHelp.stop();
                    }

                    // Without a handler, break and return both end the method, because nothing
                    // follows the switch.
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
                // A set timeout turns this code into a no-op, so no mainframe setting is sent
                // late.
                if (this.bluetooth.mIsSetTimeout) {
                    return;
                }

                this.bluetooth.mWorkMode = 1;
                this.bluetooth.mDataLink = 4;
                this.bluetooth.serverType = 0;
                // Built from the stored values; a later mainframe reply is compared with mWorkMode
                // and mDataLink.
                byte[] command = this.bluetooth.mCommand.setMainframe(this.bluetooth.mWorkMode, this.bluetooth.mDataLink);
                this.bluetooth.isSuccess = false;
                this.bluetooth.isSuccess = this.bluetooth.sendCommand(command);
                // The send result is logged before it decides between returning and reporting
                // failure.
                L.i("setRoverHpcCORS-setMainframe-=result==" + this.bluetooth.isSuccess);
                if (this.bluetooth.isSuccess) {
                    return;
                }

                // Reached only after sendCommand returned false.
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
