package com.torbetra.hpcdif;

/**
 * 差分数据转发
 */
public interface OnDataTransmitListener {
	/**
	 * 解析出的差分数据已转发给接收机
	 */
	void onRTKReceive(byte[] data, boolean isFromBase);

	/**
	 * 从服务器收到数据（含超时时的空数据）
	 */
	void onHPCReceive(byte[] data, boolean isFromBase);

	/**
	 * 服务器通知基站已关闭
	 */
	void onBaseStationDisconnect();
}
