/*
 * Retries login for CloudClient on its own thread, once a second up to MAX_RECONNECT_ATTEMPTS
 * times, and resets the connection if no login succeeded.
 */
package com.torbetra.cloud;

import com.torbetra.util.L;

class ReconnectTask implements Runnable {

    final CloudClient owner;

    ReconnectTask(CloudClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int iCount = 0;
        // handleResponse sets bLoggedIn when a login reply succeeds, which ends this loop early.
        while (iCount < CloudClient.MAX_RECONNECT_ATTEMPTS && !owner.bLoggedIn) {
            owner.relogin();
            iCount++;
            try {
                // 停1秒
                Thread.sleep(1L * 1000L);
            } catch (Exception e) {
                L.i(e.getMessage());
            }
        }
        if (!owner.bLoggedIn) {
            owner.resetConnection(); // 停止所有网络连接
        }
    }
}
