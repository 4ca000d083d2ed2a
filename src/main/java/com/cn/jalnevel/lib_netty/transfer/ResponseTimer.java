/*
 * Tracks a millisecond timeout from the last start() call. start() must come first, because while
 * the start time is still 0, isExpired() reports true at once.
 */
package com.cn.jalnevel.lib_netty.transfer;

// Helper class to wrap a timeout timer.
public class ResponseTimer {
    private long startTime = 0;
    private long elapsed = 0;
    private long timeoutMillis = 0;

    public ResponseTimer(long timeoutInMillis) {
        this.timeoutMillis = timeoutInMillis;
    }

    public ResponseTimer start() {
        startTime = System.currentTimeMillis();
        elapsed = 0;
        return this;
    }

    public boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        return currentTime > startTime + timeoutMillis;
    }
}
