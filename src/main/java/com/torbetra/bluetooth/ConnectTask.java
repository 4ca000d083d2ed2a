/*
 * Opens the link for a ConnectPerformer off the UI thread and reports the result on the UI thread.
 * onBGThread waits 500 ms and returns the Boolean from receive.open(). onUIThread tells the
 * GPS-connected listeners the result and clears them, then sets status listeners to Connected or
 * Disconnected. On success, receiving starts only when mComm reports open; otherwise the method
 * returns after the notices.
 */
package com.torbetra.bluetooth;

import com.torbetra.model.BtConnectStatus;
import com.torbetra.util.L;
import com.torbetra.util.SimpleTask;

class ConnectTask extends SimpleTask {
	final ConnectPerformer performer;

	ConnectTask(ConnectPerformer performer) {
		this.performer = performer;
	}

	public Object onBGThread(Object... params) {
		
		
		try {
			// An interrupt only shortens the wait; the open still runs.
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		return performer.receive.open();
	}

	@Override
	public void onException(Exception e, Object... params) {
	}

	public void onUIThread(Object result, Object... params) {
		// Unboxing needs onBGThread to have returned a non-null Boolean.
		boolean success = (Boolean) result;
		if (!success) {
			for (OnGpsConnectedListener mListener : performer.mListeners) {
				try {
					mListener.OnGpsConnected(false);
				} catch (Exception ex) {
					L.e("OnGpsConnected error");
				}
			}
			performer.clearOnGpsConnectedListener();
			// Taken before the loop so every listener hears Disconnected even after the first sets
			// it, and none hears it if the status was already Disconnected.
			boolean alreadyDisconnected = performer.mBtConnectStatus == BtConnectStatus.Disconnected;
			for (OnConnectStatusListener lis : performer.mConnectStatusListeners) {

				try {
					if (!alreadyDisconnected) {

						lis.OnConnectStatus(BtConnectStatus.Disconnected);
						L.e("ConnectPerformer==ConnectStatusListener==Disconnected");
						performer.setBtConnectStatus(BtConnectStatus.Disconnected);
					}

				} catch (Exception ex) {
					L.e("OnGpsConnected error");
				}
			}
		} else {

            // When mComm is not open, listeners still get true and Connected, but startReceive is
            // not called.
            if (!performer.receive.mComm.isOpen()) {
				if (performer.mListeners != null) {
					for (int i = performer.mListeners.size() - 1; i >= 0; i--) {

						try {
							OnGpsConnectedListener listener = performer.mListeners.get(i);
							if (listener != null) {
								listener.OnGpsConnected(true);
								
							}
						} catch (Exception ex) {
						}

					}
						performer.clearOnGpsConnectedListener();

				}
				if (performer.mConnectStatusListeners != null) {
					for (int i = performer.mConnectStatusListeners.size() - 1; i >= 0; i--) {

						try {
							OnConnectStatusListener lis = performer.mConnectStatusListeners.get(i);
							if (lis != null) {
								lis.OnConnectStatus(BtConnectStatus.Connected);

								performer.setBtConnectStatus(BtConnectStatus.Connected);
							}

						} catch (Exception ex) {

						}

					}
				}

				return;
			}
			if (performer.mListeners != null) {
				for (int i = performer.mListeners.size() - 1; i >= 0; i--) {

					try {
						OnGpsConnectedListener listener = performer.mListeners.get(i);
						if (listener != null) {
							listener.OnGpsConnected(true);
						
						}
					} catch (Exception ex) {
					}

				}


				performer.clearOnGpsConnectedListener();
					
					
			}

			if (performer.mConnectStatusListeners != null) {
				for (int i = performer.mConnectStatusListeners.size() - 1; i >= 0; i--) {

					try {
						OnConnectStatusListener lis = performer.mConnectStatusListeners.get(i);
						if (lis != null) {
							lis.OnConnectStatus(BtConnectStatus.Connected);
							performer.setBtConnectStatus(BtConnectStatus.Connected);

						}

					} catch (Exception ex) {

					}

				}
			}

			// Receiving starts only after every listener has been told Connected.
			performer.receive.startReceive();
		}
	}
}
