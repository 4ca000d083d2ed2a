/*
 * Wraps one ICommunication: open and writes go straight to it. Reading, stopping and reconnecting
 * are handed to a ReceiveController built with this instance, which can reach mComm, mH,
 * mDataBuffer and blOverDay as package-level members.
 */
package com.torbetra.bluetooth;

import android.os.Handler;

import java.util.ArrayList;

/**
 * 数据接收器：持有通讯对象，由后台ReadTask读取数据，读到的数据及连接事件经mH（arg1为事件码）送出：
 * 1286收到数据，1283读异常开始重连，1284重连成功，1282连接关闭。
 */
public class Receive {
	/** 缓存数据上限（字节） */
	public static final int DATA_BUFFER = 64 * 1024;

	final ICommunication mComm;
	Handler mH;
	/** 已接收的数据 */
	final ArrayList<Byte> mDataBuffer = new ArrayList<Byte>(DATA_BUFFER);
	/** 为true时数据只缓存不分发 */
	boolean blOverDay = false;
	private final ReceiveController mController;

	public Receive(ICommunication comm) {
		mComm = comm;
		mController = new ReceiveController(this);
	}

	public void setHandler(Handler handler) {
		mH = handler;
	}

	public ICommunication getComm() {
		return mComm;
	}

	public boolean open() {
		return mComm != null && mComm.open();
	}

	public boolean write(byte[] data) {
		if (mComm == null || data == null) {
			return false;
		}
		return mComm.write(data, 0, data.length);
	}

	/**
	 * 发送一行命令，自动加回车换行
	 */
	public boolean writeLine(String line) {
		// getBytes uses the platform default charset.
		return write((line + "\r\n").getBytes());
	}

	/**
	 * 停止读取并关闭连接
	 */
	public boolean close() {
		// The controller is stopped before the link is closed; the method returns true whatever
		// happens.
		mController.stop();
		if (mComm != null) {
			mComm.close();
		}
		return true;
	}

	public void startReceive() {
		mController.start();
	}

	public void startReconnect() {
		mController.reconnect2();
	}

	public void stopReconnect() {
		mController.pauseReconnect();
	}

	public void setIsOverDay(boolean isOverDay) {
		blOverDay = isOverDay;
	}
}
