/*
 * Handles server connection status codes for a GeneralBluetooth instance, forwarding each one to
 * onServerStatusListener before acting on it. Codes 102, 105 and 107 stop mHpcDiffHelp and post
 * OnSetStation_Fail_TAG to the handler when there is one. Code 200, unless mIsSetTimeout is set,
 * stores work mode 1, data link 4 and server type 1 and sends setMainframe. Here no setTimeDelay
 * call follows the send.
 */
package com.torbetra.bluetooth;

import com.torbetra.hpcdif.OnServerConnectedStatusListener;

class NetworkStatusListener implements OnServerConnectedStatusListener {
    /**
     * Owning instance; every field used below belongs to it.
     */
    final GeneralBluetooth bluetooth;

    NetworkStatusListener(GeneralBluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void onStatusChanaged(int status, String extras) {
        if (this.bluetooth.onServerStatusListener != null) {
            // The outside listener gets each code first, including 101, 103, 104 and 106, which
            // need no other handling.
            this.bluetooth.onServerStatusListener.onStatusChanaged(status, extras);
        }

        switch (status) {
            case 101:
                break;
            case 102:
                // Cleared right before the test, so stopping and posting the failure always follow
                // for this code.
                this.bluetooth.isSuccess = false;
                if (!this.bluetooth.isSuccess) {
                    if (this.bluetooth.mHpcDiffHelp != null) {
                        this.bluetooth.mHpcDiffHelp.stop();
                    }

                    // With no handler, break and return both end the method, since nothing follows
                    // the switch.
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
                // After a timeout the code is ignored and no mainframe setting is sent.
                if (this.bluetooth.mIsSetTimeout) {
                    return;
                }

                this.bluetooth.mWorkMode = 1;
                this.bluetooth.mDataLink = 4;
                this.bluetooth.serverType = 1;
                // The stored work mode and data link are the ones a later mainframe reply is
                // checked against.
                byte[] command = this.bluetooth.mCommand.setMainframe(this.bluetooth.mWorkMode, this.bluetooth.mDataLink);
                this.bluetooth.isSuccess = false;
                // The send result is kept in isSuccess, and only a failed send goes on to stop and
                // report.
                this.bluetooth.isSuccess = this.bluetooth.sendCommand(command);
                if (this.bluetooth.isSuccess) {
                    return;
                }

                // Same ending as codes 102, 105 and 107.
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
