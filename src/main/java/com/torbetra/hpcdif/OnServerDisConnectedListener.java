/*
 * Single callback fired when the differential server connection drops.
 */
package com.torbetra.hpcdif;

/**
 * 差分服务器已断开
 */
public interface OnServerDisConnectedListener {
	void onServerDisConnected();
}
