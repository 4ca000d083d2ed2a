/*
 * Receives parsed replies to read commands and sends the next read from each one. A mainframe
 * reply can request the caster, the caster reply requests the location, and the location reply
 * requests the station number, which ends the chain. The first station number reply after a
 * connection marks the device as responding and starts data flow. When mCheckSet is on, mainframe
 * replies also confirm a pending setting by comparing the reported work mode and data link with
 * the requested ones, then posting a handler message or resending. Shared state lives on the
 * GeneralBluetooth passed in.
 */
package com.torbetra.bluetooth;

import com.torbetra.command.ReadCommandCallback;
import com.torbetra.util.L;
import com.torbetra.util.U;

import java.util.Date;

class ReadResponseHandler implements ReadCommandCallback {
    final GeneralBluetooth bluetooth;

    ReadResponseHandler(GeneralBluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void onCaster(String hostname, int port, String username, String password, String mountpoint, int serverType) {
        // The password is logged as asterisks; the other caster fields appear as received.
        L.i("GeneralBluetooth onCaster:onCaster==>Hostname:" + hostname + ";== Port:" + port + ";== Username:" + username + ";== Password:" + "******" + ";== Mountpoint:" + mountpoint + ";== ServerType:" + serverType);
        if (this.bluetooth.mCommand != null) {
            // Each reply triggers the next read, so the chain stops here if mCommand is null.
            byte[] command = this.bluetooth.mCommand.readLoction();
            this.bluetooth.sendCommand(command);
        }

    }

    public void onLocation(double b, double l, double h, double uh, double antenna, int cutoff, int ggaHz) {
        L.i("GeneralBluetooth onLocation:onLocation==>>B:" + b + "== L:" + l + "== H:" + h + "== UH:" + uh + "== Antenna:" + antenna + "== Cutoff:" + cutoff + "== GGAHz:" + ggaHz);
        if (this.bluetooth.mCommand != null) {
            byte[] command = this.bluetooth.mCommand.readStationNumber();
            this.bluetooth.sendCommand(command);
        }

    }

    public void onMainframe(int workMode, int dataLink) {
        byte[] command;
        if (this.bluetooth.mCommand != null) {
            // The caster read, and the reads chained after it, start when parameters still need
            // reading or no mainframe listener is set; otherwise the listener is told the read
            // succeeded and no read is sent.
            if (this.bluetooth.mNeedReadParam || this.bluetooth.onReadMainframeListener == null) {
                L.i("GeneralBluetooth onMainframe:onMainframe==>>WorkMode:" + workMode + "==DataLink:" + dataLink);
                command = this.bluetooth.mCommand.readCaster();
                this.bluetooth.sendCommand(command);
            } else {
                this.bluetooth.onReadMainframeListener.OnReadMainframe(true);
            }

            // The setting check is skipped once mIsSetTimeout is set, though any read above has
            // already gone out.
            if (this.bluetooth.mIsSetTimeout) {
                return;
            }

            if (this.bluetooth.mCheckSet) {
                // Example: with mWorkMode 1 and mDataLink 4 requested, a reply of (1, 4) stores
                // both values and posts OnSetStation_TAG after 2000 ms, while a reply of (1, 2)
                // resends setMainframe(1, 4).
                if (workMode == this.bluetooth.mWorkMode && dataLink == this.bluetooth.mDataLink) {
                    this.bluetooth.getCommandStructure().setWorkMode(this.bluetooth.mWorkMode);
                    this.bluetooth.getCommandStructure().setDataLinKMode(this.bluetooth.mDataLink);
                    // Only data link 4 waits 2000 ms before posting; any other matching link posts
                    // OnSetStation_Suc_TAG at once.
                    if (this.bluetooth.mDataLink == 4) {
                        if (this.bluetooth.mHandler != null) {
                            this.bluetooth.mHandler.sendEmptyMessageDelayed(GeneralBluetooth.OnSetStation_TAG, 2000L);
                        }
                    } else if (this.bluetooth.mHandler != null) {
                        this.bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Suc_TAG);
                    }
                } else {
                    // Mainframe settings differ from the requested ones: resend them
                    if (this.bluetooth.mCommand != null) {
                        command = this.bluetooth.mCommand.setMainframe(this.bluetooth.mWorkMode, this.bluetooth.mDataLink);
                        this.bluetooth.isSuccess = false;
                        this.bluetooth.isSuccess = this.bluetooth.sendCommand(command);
                    }

                    // A failed resend posts the failure; a successful one waits for the next
                    // mainframe reply, which is checked again.
                    if (!this.bluetooth.isSuccess && this.bluetooth.mHandler != null) {
                        this.bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                    }
                }
            }
        }

    }

    public void onStationNumber(String baseId) {
        L.i("GeneralBluetoot onUhfBaseId:" + baseId);
        // This runs before cmdRespond is set below, so the first station number reply after a
        // connection never posts Read_Mainframe_TAG; later replies post it when
        // isSupportReadRadioBaseId is false.
        if (this.bluetooth.cmdRespond && !this.bluetooth.getCommandStructure().isSupportReadRadioBaseId()) {
            this.bluetooth.getCommandStructure().setWorkMode(this.bluetooth.mWorkMode);
            this.bluetooth.getCommandStructure().setDataLinKMode(this.bluetooth.mDataLink);
            this.bluetooth.getCommandStructure().setUhfBaseID(this.bluetooth.mBaseID);
            if (this.bluetooth.mHandler != null) {
                this.bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.Read_Mainframe_TAG);
            }
        }

        // First reply since cmdRespond was cleared. Clearing mNeedReadParam lets later mainframe
        // replies go to the mainframe listener, when one is set, instead of rereading the caster.
        if (!this.bluetooth.cmdRespond) {
            this.bluetooth.cmdRespond = true;
            this.bluetooth.mNeedReadParam = false;
            if (this.bluetooth.mConnectPerformer != null) {
                this.bluetooth.mConnectPerformer.requestData();
                L.i("GeneralBluetooth requestData");
            }

            if (this.bluetooth.mGpsConnectedListener != null) {
                L.i("GeneralBluetooth onStationNumber gpsConnected : " + this.bluetooth.gpsConnected + "==" + U.getTime(new Date()));
                // Reports whatever gpsConnected holds at this moment; CloseTask resets it to
                // false.
                this.bluetooth.mGpsConnectedListener.OnGpsConnected(this.bluetooth.gpsConnected);
            }
        }

    }
}
