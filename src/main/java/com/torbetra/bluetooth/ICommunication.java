/*
 * Abstract transport: subclasses supply open, close and the streams, and read and write build on
 * them. read returns only the bytes already available, with -2 for not open or an error. write
 * writes the bytes, flushes them and reports false instead of throwing.
 */
package com.torbetra.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 通讯方式的抽象：蓝牙、网络等
 */
public abstract class ICommunication {

	/** 是否已打开 */
	protected boolean mIsOpen = false;

	public abstract boolean open();

	public abstract void close();

	public abstract boolean reconnect();

	public abstract boolean isOpen();

	public abstract String getDeviceSetting();

	public abstract boolean setDeviceSetting(String deviceSetting);

	public abstract InputStream getInputStream();

	public abstract OutputStream getOutputStream();

	/**
	 * 读取当前可读的数据，不阻塞。
	 *
	 * @return 读到的字节数；0表示暂无数据；-1表示流已结束；-2表示未打开或读异常
	 */
	public int read(byte[] buffer) {
		InputStream in = getInputStream();
		if (!isOpen() || in == null) {
			return -2;
		}
		try {
			int available = in.available();
			if (available <= 0) {
				return 0;
			}
			// Example: with 10 bytes available and a 4-byte buffer, at most 4 are read and the
			// rest wait for the next call.
			return in.read(buffer, 0, Math.min(available, buffer.length));
		} catch (IOException e) {
			return -2;
		}
	}

	/**
	 * 写入数据并刷新
	 */
	public boolean write(byte[] data, int offset, int len) {
		OutputStream out = getOutputStream();
		if (!isOpen() || out == null || data == null) {
			return false;
		}
		try {
			out.write(data, offset, len);
			// Flushing on each write pushes the data out at once instead of leaving it in a stream
			// buffer.
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
