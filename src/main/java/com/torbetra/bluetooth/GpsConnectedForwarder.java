/*
 * Wraps a caller's GPS-connected listener for GeneralBluetooth and stores each result in
 * gpsConnected. On success it installs a new byte listener, calls addLastListener, sends the
 * read-mainframe command and starts an async MainframeTask. The wrapped listener is called only on
 * failure.
 */
package com.torbetra.bluetooth;

import com.torbetra.util.L;
import com.torbetra.util.TaskManager;

class GpsConnectedForwarder implements OnGpsConnectedListener {
	final GeneralBluetooth bluetooth;
	final OnGpsConnectedListener listener;
	GpsConnectedForwarder(GeneralBluetooth bluetooth, OnGpsConnectedListener listener) {
		this.bluetooth = bluetooth;
		this.listener = listener;
	}

	@Override
	public void OnGpsConnected(boolean success) {
		bluetooth.gpsConnected = success;
		if (success) {
			L.e("GeneralBluetooth OnGpsConnectedListener : "
					+ bluetooth.gpsConnected);
			bluetooth.mByteListener = new GeneralBluetooth.ByteReceiveListener(bluetooth);
			bluetooth.setByteReceiveListener(bluetooth.mByteListener);

			bluetooth.addLastListener();
			// Without mCommand, no command is sent and no task starts, even though the listener is
			// already installed.
			if (bluetooth.mCommand != null)
			{
				byte[] readmain = bluetooth.mCommand.readMainframe();
				bluetooth.sendCommand(readmain);
				
				TaskManager.getInstance().async(
						new MainframeTask(bluetooth));
			}
		} else
			listener.OnGpsConnected(success);
	}
}
