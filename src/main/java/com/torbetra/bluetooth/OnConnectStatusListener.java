/*
 * Callback receiving each Bluetooth connection status change as a BtConnectStatus.
 */
package com.torbetra.bluetooth;

import com.torbetra.model.BtConnectStatus;

/**
 * 蓝牙连接状态变化
 */
public interface OnConnectStatusListener {
	void OnConnectStatus(BtConnectStatus status);
}
