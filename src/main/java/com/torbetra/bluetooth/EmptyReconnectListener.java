/*
 * Implements IReconnect with a callback that does nothing, whatever the outcome.
 */
package com.torbetra.bluetooth;

class EmptyReconnectListener implements ConnectPerformer.IReconnect {
	final ConnectPerformer performer;

	/**
	 * The private constructor lets only this class create instances.
	 */
	private EmptyReconnectListener(ConnectPerformer performer) {
		this.performer = performer;
	}

	public void reconnect(boolean success) {
	}
}
