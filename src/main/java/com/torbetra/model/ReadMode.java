/*
 * Lists the three operating states of the data reading thread.
 */
package com.torbetra.model;

/**
 * 数据读取线程的工作模式：常规、暂停、重连
 */
public enum ReadMode {
	Normal,
	PAUSE,
	ReConnect
}
