/*
 * The task TimeoutTimer schedules; each run counts one expiry and notifies the owner's listener.
 */
package com.torbetra.bluetooth;

import java.util.TimerTask;

class TimeoutTimerTask extends TimerTask {
	final TimeoutTimer owner;
	TimeoutTimerTask(TimeoutTimer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.timer == null)
			return;
		// Cancelling before the notice lets the listener start a fresh timer from inside
		// notifyTimeOut.
		owner.cancel();
		owner.count++;
		owner.timeOutListener.notifyTimeOut(owner.count);
	}
}
