/*
 * Callback reporting whether reading the receiver's mainframe mode succeeded.
 */
package com.torbetra.bluetooth;

/**
 * 读取主机模式
 */
public interface OnReadMainframeListener {
	void OnReadMainframe(boolean success);
}
