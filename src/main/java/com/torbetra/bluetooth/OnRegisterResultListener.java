/*
 * Callback receiving the receiver registration outcome as an integer code.
 */
package com.torbetra.bluetooth;

/**
 * 接收机注册结果
 */
public interface OnRegisterResultListener {
	void onRegisterResult(int result);
}
