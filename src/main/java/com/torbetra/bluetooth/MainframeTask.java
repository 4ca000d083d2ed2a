/*
 * Background wait loop run after a connection. It sleeps WAIT_DATA_TIME, checks the cmdRespond and
 * gpsConnected flags on the GeneralBluetooth instance, and resends the read-mainframe command
 * while no answer has come. If the answer is still missing at the end, the UI-thread step marks
 * the link as not connected and reports false to the listener.
 */
package com.torbetra.bluetooth;

import com.torbetra.util.L;
import com.torbetra.util.SimpleTask;

/**
 * 连接后等待接收机应答读取链；每隔WAIT_DATA_TIME未应答就重发一次读主机命令，
 * 重发RETRY次仍无应答则通知连接失败。
 */
class MainframeTask extends SimpleTask {
	private static final int RETRY = 3;
	final GeneralBluetooth bluetooth;

	MainframeTask(GeneralBluetooth bluetooth) {
		this.bluetooth = bluetooth;
	}

	@Override
	public Object onBGThread(Object... params) {
		// i runs 0 to 3, giving four waits and three resends, since the last wait is not followed
		// by a resend.
		for (int i = 0; i <= RETRY; i++) {
			try {
				Thread.sleep(GeneralBluetooth.WAIT_DATA_TIME);
			} catch (InterruptedException e) {
			}
			// A link that is already down also returns true, so no failure is reported for it.
			if (bluetooth.cmdRespond || !bluetooth.gpsConnected) {
				return true;
			}
			if (i < RETRY) {
				L.i("MainframeTask readMainframe again " + (i + 1));
				bluetooth.readMainframe();
			}
		}
		return bluetooth.cmdRespond;
	}

	@Override
	public void onUIThread(Object result, Object... params) {
		if (!(Boolean) result && bluetooth.gpsConnected && bluetooth.mGpsConnectedListener != null) {
			L.e("MainframeTask receiver does not respond");
			bluetooth.gpsConnected = false;
			bluetooth.mGpsConnectedListener.OnGpsConnected(false);
		}
	}
}
