/*
 * Callback reporting whether connecting to the receiver succeeded; MainframeTask reports false.
 */
package com.torbetra.bluetooth;

/**
 * 接收机连接结果
 */
public interface OnGpsConnectedListener {
	void OnGpsConnected(boolean success);
}
