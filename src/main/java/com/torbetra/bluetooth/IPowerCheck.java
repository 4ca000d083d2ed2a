/*
 * Callback that receives each new battery percentage from PowerCheckHandler.
 */
package com.torbetra.bluetooth;

/**
 * 电量检查结果，powerRate为剩余电量百分比
 */
public interface IPowerCheck {
	void onPowerChanged(int powerRate);
}
