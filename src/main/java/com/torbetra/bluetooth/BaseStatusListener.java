/*
 * Reacts to server connection status codes on behalf of a GeneralBluetooth instance. Every code is
 * first passed on to that instance's onServerStatusListener, and only a few codes change its
 * state. Codes 102, 105 and 107 stop mHpcDiffHelp and post OnSetStation_Fail_TAG. Code 200 stores
 * work mode 1, data link 4 and server type 2, sends the setMainframe command built from them and
 * calls setTimeDelay, unless mIsSetTimeout is set. All state is read and written on the
 * GeneralBluetooth passed in, and none is kept here.
 */
package com.torbetra.bluetooth;

import com.torbetra.hpcdif.OnServerConnectedStatusListener;

class BaseStatusListener implements OnServerConnectedStatusListener {
    /**
     * Owning instance whose fields this listener reads and writes; it is set once in the
     * constructor.
     */
    final GeneralBluetooth bluetooth;

    BaseStatusListener(GeneralBluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void onStatusChanaged(int status, String extras) {
        // Forwarding comes before the switch, so the outside listener sees every code, including
        // 101, 103, 104 and 106, which need nothing else here.
        if (this.bluetooth.onServerStatusListener != null) {
            this.bluetooth.onServerStatusListener.onStatusChanaged(status, extras);
        }

        switch (status) {
            case 101:
                break;
            case 102:
                // The flag is cleared just before the check, so the stop-and-notify steps always
                // run for this code.
                this.bluetooth.isSuccess = false;
                if (!this.bluetooth.isSuccess) {
                    if (this.bluetooth.mHpcDiffHelp != null) {
                        this.bluetooth.mHpcDiffHelp.stop();
                    }

                    // With no handler, break and return both end the method, because nothing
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
                // Once mIsSetTimeout is set, this code is ignored and no setMainframe command goes
                // out.
                if (this.bluetooth.mIsSetTimeout) {
                    return;
                }

                this.bluetooth.mWorkMode = 1;
                this.bluetooth.mDataLink = 4;
                this.bluetooth.serverType = 2;
                // The command is built from the two values just stored, and a later mainframe
                // reply is compared with those same fields.
                byte[] command = this.bluetooth.mCommand.setMainframe(this.bluetooth.mWorkMode, this.bluetooth.mDataLink);
                this.bluetooth.isSuccess = false;
                // isSuccess holds the result of sendCommand, and setTimeDelay below runs whether
                // the send worked or not.
                this.bluetooth.isSuccess = this.bluetooth.sendCommand(command);
                this.bluetooth.setTimeDelay();
                if (this.bluetooth.isSuccess) {
                    return;
                }

                // Only a failed send gets here; it ends the same way as codes 102, 105 and 107.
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
