/*
 * Runs CloudClient's receive loop on its own thread, polling TorbetraService for incoming data
 * about every 100 ms and calling checkHeartbeat once every HEARTBEAT_CHECK_COUNT passes.
 */
package com.torbetra.cloud;

import com.torbetra.network.TorbetraService;
import com.torbetra.util.L;

class ReceiveTask implements Runnable {

    final CloudClient owner;

    ReceiveTask(CloudClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.bReceiving) {
            TorbetraService.getTorbetraService().updateReceive(
                    TorbetraService.getTorbetraService().mDelegate,
                    TorbetraService.getTorbetraService().mConnid, 0);

            // 准备下次循环接收
            try {
                Thread.sleep(100L); // 100毫秒
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            // 检查心跳
            owner.iReceiveCounter++;
            // Since the check runs every 100 passes with a 100 ms sleep each, consecutive
            // heartbeats are at least 10 seconds apart.
            if (owner.iReceiveCounter >= CloudClient.HEARTBEAT_CHECK_COUNT) {
                owner.checkHeartbeat();
                owner.iReceiveCounter = 0;
            }
        }
    }
}
