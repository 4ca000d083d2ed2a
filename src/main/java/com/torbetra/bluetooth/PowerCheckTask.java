/*
 * Timer callback that asks PowerCheckManager to check the battery each time the Timer fires.
 */
package com.torbetra.bluetooth;

import java.util.TimerTask;

/**
 * 定时触发电量检查
 */
class PowerCheckTask extends TimerTask {
	final PowerCheckManager manager;

	PowerCheckTask(PowerCheckManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.checkPower();
	}
}
