/*
 * Takes each raw GGA sentence from Bluetooth and, while the server socket is open and logged in,
 * sends one to the server every mInterval sentences if it carries a fix. A failed send puts the
 * transmission into reconnect mode. The counter and interval belong to the outer
 * HpcDiffTransmission, reached through this$0.
 */
package com.torbetra.hpcdif;

import com.torbetra.command.OnGGARawListener;
import com.torbetra.model.ReadMode;
import com.torbetra.util.L;
import com.torbetra.util.SolutionType;

class GgaListener implements OnGGARawListener<byte[]> {
    final HpcDiffTransmission.SendGGATask sendTask;

    GgaListener(HpcDiffTransmission.SendGGATask sendggatask) {
        sendTask = sendggatask;
    }

    @Override
    public void onGetNew(byte[] bytes) {
        if (HpcDiffHelp.getHpcDiffHelp(sendTask.this$0.mContext).getHpcDiffTrans() != null) {
            if (sendTask.this$0.mNetDiffSocket.getState() == HpcNetDifComm.ConnectServerState.LOG_IN && sendTask.this$0.mNetDiffSocket.isOpen()) {
                sendTask.this$0.mGGACount = sendTask.this$0.mGGACount + 1;
                // Sentences without a fix do not reset the counter, so with an interval of 5 the
                // first sentence with a fix from the fifth onward is the one sent.
                if (sendTask.this$0.mGGACount >= sendTask.this$0.mInterval) {
                    SolutionType solutionType = sendTask.this$0.getSolutionType(bytes);
                    if (solutionType.toInt() > SolutionType.NONE.toInt()) {
                        sendTask.this$0.mGGACount = 0;
                        if (!sendTask.this$0.mNetDiffSocket.sendGGA(bytes)) {
                            sendTask.this$0.mMode = ReadMode.ReConnect;
                            L.ii("HpcDiffTransmission=write Exception==");
                        }
                    }
                }
            }
        }
    }
}
