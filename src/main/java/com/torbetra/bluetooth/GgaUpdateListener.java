/*
 * Cancels the performer's timeout timer each time a new GGA record arrives, so steady data keeps
 * the timer from firing.
 */
package com.torbetra.bluetooth;

import com.torbetra.command.OnGetGGAListener;

class GgaUpdateListener implements OnGetGGAListener {
	final ConnectPerformer performer;

	GgaUpdateListener(ConnectPerformer performer) {
		this.performer = performer;
	}

	@Override
	public void onGetNew(Object newGGA) {
		performer.timeOut.cancel();
	}
}
