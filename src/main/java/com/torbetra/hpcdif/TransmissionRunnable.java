/*
 * Worker loop behind HpcDiffTransmission.start(). About every 10 ms it reads up to 1024 bytes from
 * the server socket. In Normal mode it passes them to listeners, buffers them, asks findDifMsg for
 * correction payloads and sends those over Bluetooth in command-wrapped chunks. Forty seconds with
 * no data, or a -2 from the read, switches mMode to ReConnect, and in that mode the loop checks
 * the network and calls reconnect() until it succeeds. The loop runs while mRun is set and the
 * owner's mTransmitThread is this thread, so starting a new worker retires the old one.
 */
package com.torbetra.hpcdif;

import com.torbetra.bluetooth.GeneralBluetooth;
import com.torbetra.command.TorbetraCommand;
import com.torbetra.model.ReadMode;
import com.torbetra.util.CommUtils;
import com.torbetra.util.Logger;
import com.torbetra.util.NetworkHelper;
import com.torbetra.util.U;

class TransmissionRunnable implements Runnable {
    /**
     * Time of the last received data or successful reconnect; the 40-second timeout is measured
     * from it.
     */
    private long mCurrentDiffTime;
    final HpcDiffTransmission owner;

    TransmissionRunnable(HpcDiffTransmission transmission) {
        owner = transmission;
    }

    @Override
    public void run() {
        try {
            mCurrentDiffTime = System.currentTimeMillis();
            while (owner.mRun && owner.mTransmitThread == Thread.currentThread()) {

                byte[] tempData = new byte[1024];
                int nLen = -1;

                // Example: with the last data at t, any pass after t + 40000 ms skips the read and
                // takes the -2 path. The timeout itself does not reset this baseline, so every
                // pass stays on that path until a reconnect succeeds.
                boolean mWarning = mCurrentDiffTime + 40000 < System
                        .currentTimeMillis(); // 接收超时
                if (mWarning) {
                    nLen = -2;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e1) {
                    }
                    // get difmsg from CORS
                    nLen = owner.mNetDiffSocket.receiveGprsData(tempData);
                    // 已被新的工作线程取代
                    if (owner.mTransmitThread != Thread.currentThread()) {
                        break;
                    }
                }
                // deal with difMsg
                if (nLen == -2) {
                    for (OnDataTransmitListener listener : owner.mReceiveListeners) {
                        listener.onHPCReceive(tempData, false);
                    }
                    owner.mMode = ReadMode.ReConnect;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
                if (owner.mMode == ReadMode.Normal) {
                    if (nLen > 0) {
                        mCurrentDiffTime = System.currentTimeMillis();

                        for (OnDataTransmitListener listener : owner.mReceiveListeners) {
                            listener.onHPCReceive(tempData, true);
                        }
                        // While paused, raw data still reaches onHPCReceive above but is neither
                        // buffered nor forwarded.
                        if (!owner.mPauseTransmit) {
                            CommUtils.appendList(owner.mResponseData, tempData, 0, nLen);
                            byte[] difMsg = owner.findDifMsg();
                            if (!U.isNull(difMsg)) {

                                //分包处理
                                owner.mDiffData = null;
                                // mDiffData is cleared first, so the next findDifMsg call does not
                                // append to this batch. The payload then goes to the receiver in
                                // pieces of at most 790 bytes: 2000 bytes become ceil(2000/790) =
                                // 3 pieces of 790, 790 and 420, each wrapped by sendDiffData
                                // before sending.
                                for (int time = 0; time < Math
                                        .ceil((float) difMsg.length
                                                / (float) 790);
                                     time = time + 1) {
                                    int len = difMsg.length
                                            - (time + 1) * 790 > 0 ? 790
                                            : (difMsg.length - time * 790);
                                    byte[] buff = new byte[len];
                                    System.arraycopy(difMsg, time
                                            * 790, buff, 0, len);
                                    byte[] diffCommand = TorbetraCommand
                                            .getTorbetraCommand().sendDiffData(buff);
                                    GeneralBluetooth.getGeneralBluetooth(owner.mContext)
                                            .sendCommand(diffCommand);
                                }

                                for (OnDataTransmitListener listener : owner.mReceiveListeners) {
                                    listener.onRTKReceive(difMsg, true);
                                }

                            }
                        }
                    }
                } else {
                    if (owner.mMode == ReadMode.ReConnect) {

                        // Reconnects only when the network is available and the loop is still
                        // meant to run; otherwise the loop sleeps 100 ms and the next pass tries
                        // again.
                        boolean isavailable = NetworkHelper.isAvailable(owner.mContext);

                        owner.mNetDiffSocket.setStatus(isavailable ? HpcNetDifComm.ConnectServerState.NETWROK_ENABLED
                                : HpcNetDifComm.ConnectServerState.NONE);

                        Logger.append("HpcDiff server disconnected. Network of the handler is "
                                + (isavailable ? "normal" : "unavailable"), false);

                        if (owner.mRun && owner.mNetDiffSocket.getState() == HpcNetDifComm.ConnectServerState.NETWROK_ENABLED) {
                            owner.mNetDiffSocket.cutConnect();
                            // A failed reconnect leaves mMode at ReConnect, so the next pass
                            // retries; success also restarts the timeout.
                            if (owner.mNetDiffSocket.reconnect()) {
                                mCurrentDiffTime = System.currentTimeMillis();
                                synchronized (owner.mMode) {
                                    owner.mMode = ReadMode.Normal;
                                }
                            }
                        } else {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop and, unless a newer thread has taken over, clears mRun,
            // so isRuning() reports false.
            if (owner.mTransmitThread == Thread.currentThread()) {
                owner.mRun = false;
            }
            e.printStackTrace();
        }
    }
}
