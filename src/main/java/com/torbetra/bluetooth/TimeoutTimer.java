/*
 * A one-shot timeout for a ConnectPerformer built on java.util.Timer. start cancels any pending
 * timer, can zero count, and schedules a TimeoutTimerTask. When the task fires it increments count
 * and calls timeOutListener, which may start the timer again.
 */
package com.torbetra.bluetooth;

import java.util.Timer;

class TimeoutTimer {
	final ConnectPerformer performer;
	Timer timer;
	private int retryLimit;
	private long interval;
	int count;
	ConnectPerformer.OnTimeout timeOutListener;//listener notified when the timer fires

	public TimeoutTimer(ConnectPerformer performer,
			ConnectPerformer.OnTimeout timeOutListener) {
		this.performer = performer;

		this.timeOutListener = timeOutListener;
	}
	/**
	 * An unset or non-positive limit reads as 3.
	 */
	public int getRetryLimit() {
		if (retryLimit <= 0)
			return 3;
		return retryLimit;
	}
	public void setRetryLimit(int retryLimit) {
		this.retryLimit = retryLimit;
	}
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public synchronized void start(long time, boolean reset) {
		cancel();
		if (reset) count = 0;
		// cancel() has just set timer to null, so this always schedules, on a new Timer each time.
		// An unset interval is 0, so start(reset) then fires with no delay.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimeoutTimerTask(this), time);
		}
	}
	public void start(boolean reset) {
		start(interval, reset);
	}

	public synchronized void cancel() {
			if (timer != null) {
				timer.cancel();
				// A cancelled Timer cannot schedule again, so it is dropped here and recreated by
				// start.
				timer = null;
			}
	}
	public void restart() {
		start(interval, true);
	}
}
