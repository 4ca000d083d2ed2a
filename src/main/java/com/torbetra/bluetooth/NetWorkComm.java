/*
 * TCP client transport. open connects a new Socket with a 10-second timeout and keeps its streams.
 * Any failure stores the exception text and resets everything through closeSocket. The host and
 * port come from the constructor or from a "host:port" string, and both are used on the next open.
 */
package com.torbetra.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP网络通讯
 */
public class NetWorkComm extends ICommunication {

	/** 网络协议 */
	public enum ProtocolType {
		TCP,
		UDP
	}

	/** 连接超时（毫秒） */
	public static final int CONNECT_TIMEOUT = 10000;

	protected String mHost;
	protected int mPort;
	private Socket mSocket;
	private InputStream mInputStream;
	private OutputStream mOutputStream;
	/**
	 * Text of the last exception from open or the blocking read; a successful open resets it to
	 * empty.
	 */
	private String mServerExceptionMsg = "";

	public NetWorkComm(String host, int port) {
		mHost = host;
		mPort = port;
	}

	@Override
	public boolean open() {
		if (mIsOpen) {
			// An open link is kept as it is; reconnect closes it first so that a new socket is
			// made.
			return true;
		}
		try {
			mSocket = new Socket();
			mSocket.connect(new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT);
			mInputStream = mSocket.getInputStream();
			mOutputStream = mSocket.getOutputStream();
			mIsOpen = true;
			mServerExceptionMsg = "";
		} catch (Exception e) {
			mServerExceptionMsg = e.toString();
			closeSocket();
		}
		return mIsOpen;
	}

	@Override
	public void close() {
		closeSocket();
	}

	private void closeSocket() {
		try {
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block clears the fields even when close throws, so isOpen reports false
			// afterward in every case.
			mSocket = null;
			mInputStream = null;
			mOutputStream = null;
			mIsOpen = false;
		}
	}

	@Override
	public boolean reconnect() {
		close();
		return open();
	}

	@Override
	public boolean isOpen() {
		return mIsOpen;
	}

	@Override
	public String getDeviceSetting() {
		return mHost + ":" + mPort;
	}

	@Override
	public boolean setDeviceSetting(String deviceSetting) {
		if (deviceSetting == null) {
			return false;
		}
		// The last colon splits the string. "host:2101" gives host "host" and port 2101, while
		// ":2101" (index 0) and "host" (index -1) are rejected.
		int i = deviceSetting.lastIndexOf(':');
		if (i <= 0) {
			return false;
		}
		try {
			// The port is parsed before the host is changed, so a bad port leaves both fields as
			// they were.
			mPort = Integer.parseInt(deviceSetting.substring(i + 1));
		} catch (NumberFormatException e) {
			return false;
		}
		mHost = deviceSetting.substring(0, i);
		return true;
	}

	@Override
	public InputStream getInputStream() {
		return mInputStream;
	}

	@Override
	public OutputStream getOutputStream() {
		return mOutputStream;
	}

	/**
	 * 阻塞读取，最多len字节
	 *
	 * @return 读到的字节数；-1表示连接已断开或读异常
	 */
	public int read(byte[] buffer, int len) {
		if (!isOpen() || mInputStream == null) {
			return -1;
		}
		try {
			// This read blocks, unlike the base read, and passes on -1 when the stream has ended.
			return mInputStream.read(buffer, 0, Math.min(len, buffer.length));
		} catch (IOException e) {
			mServerExceptionMsg = e.toString();
			return -1;
		}
	}

	public boolean write(String msg) {
		return write(msg, 0);
	}

	/**
	 * 从offset开始写入字符串的ASCII字节
	 */
	public boolean write(String msg, int offset) {
		byte[] data = msg.getBytes();
		// The offset counts bytes, not characters: "ABCDEF" with offset 2 writes the 4 bytes
		// "CDEF".
		return write(data, offset, data.length - offset);
	}

	public String getServerExceptionMsg() {
		return mServerExceptionMsg;
	}
}
