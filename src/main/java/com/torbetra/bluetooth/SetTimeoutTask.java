/*
 * Timer callback that posts SET_TIMEOUTMSG to the GeneralBluetooth handler, and does nothing while
 * that handler is null.
 */
package com.torbetra.bluetooth;

import java.util.TimerTask;

/**
 * 设站超时：向处理器发送SET_TIMEOUTMSG
 */
class SetTimeoutTask extends TimerTask {
	final GeneralBluetooth bluetooth;

	SetTimeoutTask(GeneralBluetooth bluetooth) {
		this.bluetooth = bluetooth;
	}

	@Override
	public void run() {
		if (bluetooth.mHandler != null) {
			bluetooth.mHandler.sendEmptyMessage(GeneralBluetooth.SET_TIMEOUTMSG);
		}
	}
}
