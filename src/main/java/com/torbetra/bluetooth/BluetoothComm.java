/*
 * Wraps one Bluetooth device connection as an ICommunication. open() or reconnect() builds an
 * RFCOMM socket in one of two ways: through a service-record UUID, or through channel 1 obtained
 * by reflection. On success it takes the socket's input and output streams and sets the inherited
 * mIsOpen flag. In open(), if the preferred way fails, the other way is tried once after a short
 * pause, and mConnectFlag records whichever way connected so later reconnects use it. close()
 * releases streams and socket and clears the flag, and setDeviceSetting can replace the device
 * from a validated address string.
 */
package com.torbetra.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.torbetra.util.L;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Class for making connection to company GPS device and handle connection and
 * get/send data from/to the GPS.
 * 
 */
public class BluetoothComm extends ICommunication implements Serializable  {

	private static final long serialVersionUID = 1L;
	/**
	 * Service UUID handed to createInsecureRfcommSocketToServiceRecord in connectByUUID.
	 */
	private final static UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public final static int UUID_FLAG = 0;
	public final static int PORT_FLAG = 1;
	/**
	 * Chooses the way open() and reconnect() try first; any value other than PORT_FLAG is handled
	 * as UUID, and it is rewritten after each successful connect.
	 */
	private int mConnectFlag = UUID_FLAG;

	/** bluetooth device. */
	private BluetoothDevice mDevice;
	/** connection socket. */
	private BluetoothSocket mSocket;
	/**
	 * Set only once a connected socket exists and nulled in close(), which is why isOpen() also
	 * checks mInputStream.
	 */
	private InputStream mInputStream;
	private OutputStream mOutputStream;

	/**
	 * create a new Bluetooth Communication.
	 * @param device
	 *            BluetoothDevice object.
	 */
	public BluetoothComm(BluetoothDevice device, int connectFlag) {
		mDevice = device;
		mConnectFlag = connectFlag;
	}

	/**
	 * Reports its result only through mSocket: non-null means connected, null means failed. On a
	 * failed connect with isChange true it waits 800 ms and falls back to connectByUUID(false),
	 * whose false flag stops the two methods from bouncing back and forth.
	 */
	private void connectByPort(int port, boolean isChange) {
		if (mDevice == null || mIsOpen) {
			return;
		}
		try {
			Method m = mDevice.getClass().getMethod("createRfcommSocket",
					new Class[] { int.class });
			// Any reflection failure, such as a missing method or an invoke error, reaches the
			// outer catch and leaves mSocket null.
			mSocket = (BluetoothSocket) m.invoke(mDevice, port);
			if (mSocket == null) {
				return;
			}
			try {
				mSocket.connect();
				// Remembers the way that worked so the next reconnect goes straight to the
				// channel.
				mConnectFlag = PORT_FLAG;
				return;
			} catch (IOException e1) {
				try {
					L.e("connectByPort: socket connect error");
					if (mSocket != null) {
						mSocket.close();
						mSocket = null;
					}
					if (isChange) {
						try {
							L.ii("Try sleep when change connect type");
							Thread.sleep(800);
						} catch (InterruptedException e) {
						}
						connectByUUID(false);
					}
				} catch (IOException e) {
					L.e("connectByPort: socket close error");
					mSocket = null;
				}
				e1.printStackTrace();
				return;
			}

		} catch (Exception e) {
			mSocket = null;
		}
		return;
	}

	/**
	 * Mirror of connectByPort: a failed connect with isChange true waits 1000 ms and then tries
	 * channel 1 once, without falling back again.
	 */
	private void connectByUUID(boolean isChange) {
		if (mDevice == null || mIsOpen) {
			return;
		}
		try {
			mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);
			if (mSocket == null) {
				return;
			}
			try {
				mSocket.connect();
				mConnectFlag = UUID_FLAG;
				return;
			} catch (IOException e2) {
				try {
					L.e("connectUUID: socket connect error");

					if (mSocket != null) {
						mSocket.close();
						mSocket = null;
					}

					if (isChange) {
						try {
							L.ii("Try sleep when change connect type");
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						connectByPort(1, false);
					}
				} catch (IOException e) {
					L.e("connectByUUID: socket close error");
					mSocket = null;
				}
				e2.printStackTrace();
				return;
			}

		} catch (IOException e1) {
			L.e("connectByUUID: get Socket error");
			mSocket = null;
			return;
		}
	}

	@Override
	public void close() {
		// Nothing to release unless a socket exists and a previous open() or reconnect()
		// succeeded.
		if (mSocket == null || !mIsOpen) {
			return;
		}
		try {
			mInputStream.close();
			mOutputStream.close();
			mSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
			L.e("close: unable to close socket");
		} finally {
			// Runs even when one of the closes threw, so the next open() starts from null streams
			// and a cleared flag.
			mInputStream = null;
			mOutputStream = null;
			mSocket = null;
			mIsOpen = false;
		}
	}

	@Override
	public String getDeviceSetting() {
		if (mDevice != null) {
			return mDevice.getAddress().toUpperCase();
		}
		return null;
	}

	@Override
	public InputStream getInputStream() {
		return mInputStream;
	}

	@Override
	public OutputStream getOutputStream() {
		return mOutputStream;
	}

	@Override
	public boolean isOpen() {
		return (mIsOpen && mInputStream != null);
	}

	@Override
	public boolean open() {
		if (mDevice == null || mIsOpen) {
			return mIsOpen;
		}

		// Discards a socket left from an earlier attempt so the connect methods start clean.
		if (mSocket != null) {
			try {
				mSocket.close();
				mSocket = null;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Passing true allows one fallback. For example, with UUID_FLAG a failed UUID connect
		// pauses 1 s and tries channel 1; if that connects, mConnectFlag becomes PORT_FLAG.
		if (mConnectFlag == UUID_FLAG) {
			connectByUUID(true);
		} else if (mConnectFlag == PORT_FLAG) {
			connectByPort(1, true);
		} else {
			connectByUUID(true);
		}
		// Both connect methods null mSocket on failure, so a non-null socket here has connected.
		if (mSocket != null) {

			try {
				mInputStream = mSocket.getInputStream();
				mOutputStream = mSocket.getOutputStream();
				mIsOpen = true;
			} catch (IOException e) {
				e.printStackTrace();
				try {
					L.e("bluetooth open: unable to  get I/O Stream");
					mSocket.close();
					mSocket = null;
				} catch (IOException f) {
					L.e("bluetooth open: unable to close socket");
					f.printStackTrace();
				}
			}
		}
		return mIsOpen;
	}

	@Override
	public boolean reconnect() {
		L.e("bluetooth reconnect");
		if (mDevice == null || mIsOpen) {
			return mIsOpen;
		}
		if (mSocket != null) {
			try {
				mSocket.close();
				mSocket = null;
			} catch (IOException e3) {
				e3.printStackTrace();
			}
		}
		// Unlike open(), this passes false for known flags, so only the last successful way is
		// tried.
		if (mConnectFlag == UUID_FLAG) {
			connectByUUID(false);
			L.e("bluetoothcomm connectByUUID");
		} else if (mConnectFlag == PORT_FLAG) {
			connectByPort(1, false);
			L.e("bluetoothcomm connectByPort");
		} else {
			connectByUUID(true);
		}
		if (mSocket != null) {

			try {
				mInputStream = mSocket.getInputStream();
				mOutputStream = mSocket.getOutputStream();
				mIsOpen = true;
				L.e("bluetoothcomm mIsOpen::"+mIsOpen);
			} catch (IOException e) {
				e.printStackTrace();
				try {
					L.e("bluetooth open: unable to  get I/O Stream");
					mSocket.close();
					mSocket = null;
				} catch (IOException f) {
					L.e("bluetooth open: unable to close socket");
					f.printStackTrace();
				}
			}
		}
		return mIsOpen;
	}

	@Override
	public boolean setDeviceSetting(String deviceSetting) {
		boolean isSuccess = false;
		if (deviceSetting != null) {
			// Only addresses in valid format are accepted; when false is returned the previous
			// device is kept.
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null
					&& BluetoothAdapter.checkBluetoothAddress(deviceSetting)) {
				mDevice = adapter.getRemoteDevice(deviceSetting);
				if (mDevice != null) {
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}

}
