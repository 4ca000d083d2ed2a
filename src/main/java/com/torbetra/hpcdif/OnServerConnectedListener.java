/*
 * Single callback fired once the differential server is connected.
 */
package com.torbetra.hpcdif;

/**
 * 差分服务器已连接
 */
public interface OnServerConnectedListener {
	void OnServerConnected();
}
