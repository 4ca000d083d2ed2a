/*
 * Reads the battery level once on its own thread and sends the percentage as the message what to
 * the manager's handler; a missing context, intent or level sends nothing.
 */
package com.torbetra.bluetooth;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 读取一次电量（系统电池广播的粘性Intent），结果以what=百分比发给PowerCheckHandler
 */
class PowerCheckThread extends Thread {
	final PowerCheckManager manager;

	PowerCheckThread(PowerCheckManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.mContext == null) {
			return;
		}
		// A null receiver returns the last sticky battery broadcast without registering anything.
		Intent battery = manager.mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) {
			return;
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		if (level < 0 || scale <= 0) {
			return;
		}
		// Example: level 45 of scale 50 gives 90; integer division drops any fraction.
		manager.mHandler.sendEmptyMessage(level * 100 / scale);
	}
}
