/*
 * Turns each timer expiry into performer.requestDataAgain, passing the number of expiries so far.
 */
package com.torbetra.bluetooth;

class TimeoutRetryListener implements ConnectPerformer.OnTimeout {
	final ConnectPerformer performer;

	TimeoutRetryListener(ConnectPerformer performer) {
		this.performer = performer;
	}

	public void notifyTimeOut(int timerCount) {
		performer.requestDataAgain(timerCount);
	}
}
