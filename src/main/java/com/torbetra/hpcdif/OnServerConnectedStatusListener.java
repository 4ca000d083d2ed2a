/*
 * Receives connection progress as a status code plus an extra string.
 */
package com.torbetra.hpcdif;

/**
 * 网络差分连接状态：101/102网络，104/105服务器，106/107登录，200完成
 */
public interface OnServerConnectedStatusListener {
	void onStatusChanaged(int status, String extras);
}
