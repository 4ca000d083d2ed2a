/*
 * Runs on the looper of the handler. It stores each incoming percentage in the manager's
 * mPowerRate and passes it to each registered IPowerCheck.
 */
package com.torbetra.bluetooth;

import android.os.Handler;
import android.os.Message;

/**
 * 把电量结果分发给所有IPowerCheck；STOP_TAG表示已停止检查，不再分发
 */
class PowerCheckHandler extends Handler {
	final PowerCheckManager manager;

	PowerCheckHandler(PowerCheckManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == PowerCheckManager.STOP_TAG) {
			return;
		}
		manager.mPowerRate = msg.what;
		// Iterating a copy lets a callback add or remove checks without breaking the loop.
		for (IPowerCheck check : new java.util.ArrayList<IPowerCheck>(manager.mIPowerCheckList)) {
			check.onPowerChanged(manager.mPowerRate);
		}
	}
}
