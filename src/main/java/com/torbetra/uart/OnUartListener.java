/*
 * Single callback for each received chunk of serial data.
 */
package com.torbetra.uart;

/**
 * 串口数据监听，len为buffer中有效数据的长度
 */
public interface OnUartListener {
	void onReceive(byte[] buffer, int len);
}
