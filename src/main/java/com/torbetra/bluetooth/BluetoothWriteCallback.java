/*
 * Drives a receiver's mode setting as a chain of writes, one per acknowledgement: each reply names
 * the command just written and a result code, where 0 is success and any other value is failure.
 * The current mode in the shared GeneralBluetooth (mSetMode) picks what comes next: another
 * command through sendCommand, a direct setRoverFix or setRover call, or the end of the chain. On
 * success at the end, the confirmed values are copied into the command structure and
 * Read_Mainframe_TAG is posted. On any failure, isSuccess is cleared and OnSetStation_Fail_TAG is
 * posted. HPC modes also stop mHpcDiffHelp on failure.
 */
package com.torbetra.bluetooth;

import com.torbetra.command.WriteCommandCallback;

/**
 * Chains the commands of a mode setting: each write result either sends the next
 * command or ends the sequence with handler message 6 (success) or 5 (failure).
 */
class BluetoothWriteCallback implements WriteCommandCallback {

    /**
     * Keeps the shared GeneralBluetooth. Every branch reads the mode, parameters and handler from
     * it, and writes isSuccess and the command structure back to it, so this callback holds no
     * state of its own.
     */
    BluetoothWriteCallback(GeneralBluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    /**
     * Each call handles one acknowledgement and sends at most one further command. The next reply
     * then comes back here with that command's name. For example, in BaseNtrip a 0 for
     * setMainframe sends setCaster, a 0 for setCaster sends setLocation, and a 0 for setLocation
     * stores the base values and posts Read_Mainframe_TAG. A result of 1 at any step instead sets
     * isSuccess to false and posts the failure message.
     */
    @Override
	public void onWriteResults(String command, int result) {
        byte[] cmd;
        // Once the timeout flag is set, late replies are dropped. They send no further command,
        // change no state and post no message, so the outcome already reported stays the only one.
        if(bluetooth.mIsSetTimeout) {
            return;
        } else if(command.equals("setMainframe")) {
            if(bluetooth.mSetMode == com.torbetra.model.SetMode.BaseUHF) {
                if(result == 0) {
                    // The base coordinates, antenna height and reference type come from
                    // mParamSetting. The reply is handled in the setLocation branch, which copies
                    // the same values into the command structure.
                    cmd = bluetooth.mCommand.setLocation(bluetooth.mParamSetting.getBaseB(), bluetooth.mParamSetting.getBaseL(), bluetooth.mParamSetting.getBaseH(), bluetooth.mParamSetting.getBaseAntH(), bluetooth.mParamSetting.getRefType());
                    bluetooth.sendCommand(cmd);
                } else {
                    bluetooth.isSuccess = false;
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            } else if(bluetooth.mSetMode == com.torbetra.model.SetMode.BaseNtrip) {
                if(result == 0) {
                    // For a network base, the receiver's serial number from the command structure
                    // is passed as both the user and the node, with a fixed literal as the
                    // password. The reply reaches the last branch of this method, which then sends
                    // setLocation, so this mode needs three acknowledged writes.
                    cmd = bluetooth.mCommand.setCaster(bluetooth.mParamSetting.getIP(), bluetooth.mParamSetting.getPort(), bluetooth.mCommand.getCommandStructure().getSn(), "zhdgps", bluetooth.mCommand.getCommandStructure().getSn(), bluetooth.serverType);
                    bluetooth.sendCommand(cmd);
                } else {
                    bluetooth.isSuccess = false;
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            } else if(bluetooth.mSetMode == com.torbetra.model.SetMode.BaseOutLink) {
                if(result == 0) {
                    cmd = bluetooth.mCommand.setLocation(bluetooth.mParamSetting.getBaseB(), bluetooth.mParamSetting.getBaseL(), bluetooth.mParamSetting.getBaseH(), bluetooth.mParamSetting.getBaseAntH(), bluetooth.mParamSetting.getRefType());
                    bluetooth.sendCommand(cmd);
                } else {
                    bluetooth.isSuccess = false;
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            } else if(bluetooth.mSetMode == com.torbetra.model.SetMode.RoverUHF) {
                if(result == 0) {
                    // mBaseID is sent as the station number. Its reply is handled in the branch
                    // for other commands, which only acts when the command is setStationNumber and
                    // the mode is RoverUHF.
                    cmd = bluetooth.mCommand.setStationNumber(bluetooth.mBaseID);
                    bluetooth.sendCommand(cmd);
                } else {
                    bluetooth.isSuccess = false;
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            } else if (bluetooth.mSetMode == com.torbetra.model.SetMode.RoverOutLink) {
                if (result == 0) {
                    // RoverOutLink has no second write. The rover setup is applied right after the
                    // mainframe reply, and a false return counts as a failure like a non-zero
                    // result. The explicit returns make this branch finish here.
                    boolean isSuccess = bluetooth.setRoverFix();
                    if (!isSuccess) {
                        bluetooth.isSuccess = false;
                        if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                        return;
                    }
                    // The work mode and data link are stored in the command structure only after
                    // every step has succeeded, so the cached structure shows only settings the
                    // receiver confirmed.
                    bluetooth.getCommandStructure().setWorkMode(bluetooth.mWorkMode);
                    bluetooth.getCommandStructure().setDataLinKMode(bluetooth.mDataLink);
                    if (bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.Read_Mainframe_TAG);
                    return;
                } else {
                    bluetooth.isSuccess = false;
                    if (bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                    return;
                }
            }
            else if(bluetooth.mSetMode == com.torbetra.model.SetMode.RoverQx) {
                // A non-zero result ends the chain before any caster command is built.
                if(result != 0) {
                    bluetooth.isSuccess = false;
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                    return;
                }
                // RoverQx takes all caster values from the command structure rather than
                // mParamSetting, so they must already be filled in before the mode setting starts.
                // On success they are not copied back (see the RoverQx setCaster branch).
                byte[] tempBytes = bluetooth.mCommand.setCaster(bluetooth.mCommand.getCommandStructure().getIP(), bluetooth.mCommand.getCommandStructure().getPort(), bluetooth.mCommand.getCommandStructure().getUser(), bluetooth.mCommand.getCommandStructure().getPwd(), bluetooth.mCommand.getCommandStructure().getNode(), bluetooth.serverType);
                bluetooth.sendCommand(tempBytes);
            } else if(bluetooth.mSetMode == com.torbetra.model.SetMode.RoverCORS) {
                if(result != 0) {
                    bluetooth.isSuccess = false;
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                    return;
                }
                // RoverCORS takes the caster values from mParamSetting. The setCaster reply branch
                // then copies IP, port, user, password and node into the command structure once
                // setRoverFix also succeeds.
                byte[] tempBytes = bluetooth.mCommand.setCaster(bluetooth.mParamSetting.getIP(), bluetooth.mParamSetting.getPort(), bluetooth.mParamSetting.getUser(), bluetooth.mParamSetting.getPwd(), bluetooth.mParamSetting.getNode(), bluetooth.serverType);
                bluetooth.sendCommand(tempBytes);
            } else if (bluetooth.mSetMode == com.torbetra.model.SetMode.RoverHpcQx) {
                if (result == 0) {
                    // Same caster source as RoverQx. The HPC modes differ only in the later setup
                    // step and in stopping mHpcDiffHelp on failure.
                    cmd = bluetooth.mCommand.setCaster(bluetooth.mCommand.getCommandStructure().getIP(), bluetooth.mCommand.getCommandStructure().getPort(), bluetooth.mCommand.getCommandStructure().getUser(), bluetooth.mCommand.getCommandStructure().getPwd(), bluetooth.mCommand.getCommandStructure().getNode(), bluetooth.serverType);
                    bluetooth.sendCommand(cmd);
                    return;
                } else {
                    bluetooth.isSuccess = false;

                    // In the HPC modes, mHpcDiffHelp is stopped on every failure path, and only
                    // when it exists, before the failure message is posted.
                    if (bluetooth.mHpcDiffHelp != null) bluetooth.mHpcDiffHelp.stop();

                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                    return;
                }
            } else if (bluetooth.mSetMode == com.torbetra.model.SetMode.RoverHpcCORS) {
                if (result == 0) {
                    cmd = bluetooth.mCommand.setCaster(bluetooth.mParamSetting.getIP(), bluetooth.mParamSetting.getPort(), bluetooth.mParamSetting.getUser(), bluetooth.mParamSetting.getPwd(), bluetooth.mParamSetting.getNode(), bluetooth.serverType);
                    bluetooth.sendCommand(cmd);
                    return;
                } else {
                    bluetooth.isSuccess = false;
                    if (bluetooth.mHpcDiffHelp != null) bluetooth.mHpcDiffHelp.stop();

                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                    return;
                }
            } else if (bluetooth.mSetMode == com.torbetra.model.SetMode.RoverHpcZHD) {
                if (result == 0) {
                    // RoverHpcZHD mixes sources: IP and port come from mParamSetting, while user,
                    // password and node come from the command structure. On success, only IP and
                    // port are copied back.
                    cmd = bluetooth.mCommand.setCaster(bluetooth.mParamSetting.getIP(), bluetooth.mParamSetting.getPort(), bluetooth.mCommand.getCommandStructure().getUser(), bluetooth.mCommand.getCommandStructure().getPwd(), bluetooth.mCommand.getCommandStructure().getNode(), bluetooth.serverType);
                    bluetooth.sendCommand(cmd);
                    return;
                } else {
                    bluetooth.isSuccess = false;
                    if (bluetooth.mHpcDiffHelp != null) bluetooth.mHpcDiffHelp.stop();
                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                    return;
                }
            }
        } else if(command.equals("setLocation")) {
            if(bluetooth.mSetMode == com.torbetra.model.SetMode.BaseUHF) {
                if(result == 0) {
                    bluetooth.getCommandStructure().setWorkMode(bluetooth.mWorkMode);
                    bluetooth.getCommandStructure().setDataLinKMode(bluetooth.mDataLink);
                    bluetooth.getCommandStructure().setBaseB(bluetooth.mParamSetting.getBaseB());
                    bluetooth.getCommandStructure().setBaseL(bluetooth.mParamSetting.getBaseL());
                    bluetooth.getCommandStructure().setBaseH(bluetooth.mParamSetting.getBaseH());
                    bluetooth.getCommandStructure().setBaseAntH(bluetooth.mParamSetting.getBaseAntH());
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.Read_Mainframe_TAG);
                } else {
                    bluetooth.isSuccess = false;
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            } else if(bluetooth.mSetMode == com.torbetra.model.SetMode.BaseNtrip) {
                if(result == 0) {
                    bluetooth.getCommandStructure().setWorkMode(bluetooth.mWorkMode);
                    bluetooth.getCommandStructure().setDataLinKMode(bluetooth.mDataLink);
                    // BaseNtrip also records the server type, IP and port in the command
                    // structure, which the BaseUHF and BaseOutLink branches do not.
                    bluetooth.getCommandStructure().setGprsServerType(bluetooth.serverType);
                    bluetooth.getCommandStructure().setBaseB(bluetooth.mParamSetting.getBaseB());
                    bluetooth.getCommandStructure().setBaseL(bluetooth.mParamSetting.getBaseL());
                    bluetooth.getCommandStructure().setBaseH(bluetooth.mParamSetting.getBaseH());
                    bluetooth.getCommandStructure().setBaseAntH(bluetooth.mParamSetting.getBaseAntH());
                    bluetooth.getCommandStructure().setIP(bluetooth.mParamSetting.getIP());
                    bluetooth.getCommandStructure().setPort(bluetooth.mParamSetting.getPort());
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.Read_Mainframe_TAG);
                } else {
                    bluetooth.isSuccess = false;
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            } else if(bluetooth.mSetMode == com.torbetra.model.SetMode.BaseOutLink) {
                if(result == 0) {
                    bluetooth.getCommandStructure().setWorkMode(bluetooth.mWorkMode);
                    bluetooth.getCommandStructure().setDataLinKMode(bluetooth.mDataLink);
                    bluetooth.getCommandStructure().setBaseB(bluetooth.mParamSetting.getBaseB());
                    bluetooth.getCommandStructure().setBaseL(bluetooth.mParamSetting.getBaseL());
                    bluetooth.getCommandStructure().setBaseH(bluetooth.mParamSetting.getBaseH());
                    bluetooth.getCommandStructure().setBaseAntH(bluetooth.mParamSetting.getBaseAntH());
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.Read_Mainframe_TAG);
                } else {
                    bluetooth.isSuccess = false;
                    if(bluetooth.mHandler != null)
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            }
        } else if(!command.equals("setCaster")) {
            boolean isSuccess;
            if ((command.equals("setStationNumber")) && bluetooth.mSetMode == com.torbetra.model.SetMode.RoverUHF) {
                if (result == 0) {
                    // This is the last step for RoverUHF. setRoverFix returning false is treated
                    // the same as a non-zero result.
                    isSuccess = bluetooth.setRoverFix();
                    if (!isSuccess) {
                        bluetooth.isSuccess = false;
                        if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                        return;
                    }

                    bluetooth.getCommandStructure().setWorkMode(bluetooth.mWorkMode);
                    bluetooth.getCommandStructure().setDataLinKMode(bluetooth.mDataLink);
                    // The confirmed base ID is cached together with the mode, so the command
                    // structure matches what the receiver accepted.
                    bluetooth.getCommandStructure().setUhfBaseID(bluetooth.mBaseID);
                    if (bluetooth.mHandler != null) {
                        bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.Read_Mainframe_TAG);
                    }
                } else {
                    bluetooth.isSuccess = false;
                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            }
        } else if(bluetooth.mSetMode != com.torbetra.model.SetMode.BaseNtrip) {
            boolean isSuccess;
            if (bluetooth.mSetMode == com.torbetra.model.SetMode.RoverQx) {
                if (result == 0) {
                    // RoverQx and RoverCORS finish with setRoverFix. The HPC modes below use
                    // setRover instead.
                    isSuccess = bluetooth.setRoverFix();
                    if (!isSuccess) {
                        bluetooth.isSuccess = false;
                        if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                        return;
                    }

                    bluetooth.getCommandStructure().setWorkMode(bluetooth.mWorkMode);
                    bluetooth.getCommandStructure().setDataLinKMode(bluetooth.mDataLink);
                    bluetooth.getCommandStructure().setGprsServerType(bluetooth.serverType);

                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.Read_Mainframe_TAG);
                } else {
                    bluetooth.isSuccess = false;
                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            } else if (bluetooth.mSetMode == com.torbetra.model.SetMode.RoverCORS) {
                if (result == 0) {
                    isSuccess = bluetooth.setRoverFix();
                    if (!isSuccess) {
                        bluetooth.isSuccess = false;
                        if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                        return;
                    }

                    bluetooth.getCommandStructure().setWorkMode(bluetooth.mWorkMode);
                    bluetooth.getCommandStructure().setDataLinKMode(bluetooth.mDataLink);
                    bluetooth.getCommandStructure().setGprsServerType(bluetooth.serverType);
                    // Only the CORS modes copy the full caster settings from mParamSetting,
                    // because RoverQx read its values from the command structure in the first
                    // place.
                    bluetooth.getCommandStructure().setIP(bluetooth.mParamSetting.getIP());
                    bluetooth.getCommandStructure().setPort(bluetooth.mParamSetting.getPort());
                    bluetooth.getCommandStructure().setUser(bluetooth.mParamSetting.getUser());
                    bluetooth.getCommandStructure().setPwd(bluetooth.mParamSetting.getPwd());
                    bluetooth.getCommandStructure().setNode(bluetooth.mParamSetting.getNode());

                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.Read_Mainframe_TAG);
                } else {
                    bluetooth.isSuccess = false;
                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            } else if (bluetooth.mSetMode == com.torbetra.model.SetMode.RoverHpcQx) {
                if (result == 0) {
                    // HPC modes finish with setRover rather than setRoverFix. A false return also
                    // stops mHpcDiffHelp before the failure is posted.
                    isSuccess = bluetooth.setRover();
                    if (!isSuccess) {
                        bluetooth.isSuccess = false;

                        if (bluetooth.mHpcDiffHelp != null) bluetooth.mHpcDiffHelp.stop();

                        if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                        return;
                    }

                    bluetooth.getCommandStructure().setWorkMode(bluetooth.mWorkMode);
                    bluetooth.getCommandStructure().setDataLinKMode(bluetooth.mDataLink);
                    bluetooth.getCommandStructure().setGprsServerType(bluetooth.serverType);

                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.Read_Mainframe_TAG);
                } else {
                    bluetooth.isSuccess = false;

                    if (bluetooth.mHpcDiffHelp != null) bluetooth.mHpcDiffHelp.stop();

                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            } else if (bluetooth.mSetMode == com.torbetra.model.SetMode.RoverHpcCORS) {
                if (result == 0) {
                    isSuccess = bluetooth.setRover();
                    if (!isSuccess) {
                        bluetooth.isSuccess = false;

                        if (bluetooth.mHpcDiffHelp != null) bluetooth.mHpcDiffHelp.stop();

                        if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                        return;
                    }

                    bluetooth.getCommandStructure().setWorkMode(bluetooth.mWorkMode);
                    bluetooth.getCommandStructure().setDataLinKMode(bluetooth.mDataLink);
                    bluetooth.getCommandStructure().setIP(bluetooth.mParamSetting.getIP());
                    bluetooth.getCommandStructure().setPort(bluetooth.mParamSetting.getPort());
                    bluetooth.getCommandStructure().setUser(bluetooth.mParamSetting.getUser());
                    bluetooth.getCommandStructure().setPwd(bluetooth.mParamSetting.getPwd());
                    bluetooth.getCommandStructure().setNode(bluetooth.mParamSetting.getNode());
                    bluetooth.getCommandStructure().setGprsServerType(bluetooth.serverType);

                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.Read_Mainframe_TAG);
                } else {
                    bluetooth.isSuccess = false;
                    if (bluetooth.mHpcDiffHelp != null) bluetooth.mHpcDiffHelp.stop();

                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            } else if (bluetooth.mSetMode == com.torbetra.model.SetMode.RoverHpcZHD) {
                if (result == 0) {
                    isSuccess = bluetooth.setRover();
                    if (!isSuccess) {
                        bluetooth.isSuccess = false;
                        if (bluetooth.mHpcDiffHelp != null) bluetooth.mHpcDiffHelp.stop();
                        if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                        return;
                    }

                    bluetooth.getCommandStructure().setWorkMode(bluetooth.mWorkMode);
                    bluetooth.getCommandStructure().setDataLinKMode(bluetooth.mDataLink);
                    // The ZHD mode caches only IP, port and server type, matching the fields it
                    // took from mParamSetting when building its caster command.
                    bluetooth.getCommandStructure().setIP(bluetooth.mParamSetting.getIP());
                    bluetooth.getCommandStructure().setPort(bluetooth.mParamSetting.getPort());
                    bluetooth.getCommandStructure().setGprsServerType(bluetooth.serverType);

                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.Read_Mainframe_TAG);
                } else {
                    bluetooth.isSuccess = false;
                    if (bluetooth.mHpcDiffHelp != null) bluetooth.mHpcDiffHelp.stop();
                    if (bluetooth.mHandler != null) bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
                }
            }
        } else if(result == 0) {
            byte[] tempBytes = bluetooth.mCommand.setLocation(bluetooth.mParamSetting.getBaseB(), bluetooth.mParamSetting.getBaseL(), bluetooth.mParamSetting.getBaseH(), bluetooth.mParamSetting.getBaseAntH(), bluetooth.mParamSetting.getRefType());
            bluetooth.sendCommand(tempBytes);
        } else {
            // A failed caster write in BaseNtrip ends the chain before any position is written.
            bluetooth.isSuccess = false;
            if(bluetooth.mHandler != null)
                bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.OnSetStation_Fail_TAG);
        }
    }

    /**
     * Set once in the constructor and shared with the owning GeneralBluetooth.
     */
    final GeneralBluetooth bluetooth;
}
