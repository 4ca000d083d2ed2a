/*
 * Callback given each buffer of bytes received over the link.
 */
package com.torbetra.bluetooth;

/**
 * 接收到蓝牙数据
 */
public interface OnReceiveListener {
	void onReceive(byte[] buffer);
}
