/*
 * Callback with no arguments, called when the Bluetooth link is disconnected.
 */
package com.torbetra.bluetooth;

/**
 * 蓝牙断开
 */
public interface OnDisConnectedListener {
	void onDisConnected();
}
