/*
 * Lists the Bluetooth link states, including reconnecting and reconnect success.
 */
package com.torbetra.model;

/**
 * 蓝牙连接状态
 */
public enum BtConnectStatus {
	Disconnected,
	Connected,
	ReConnecting,
	ReConnectSuc
}
