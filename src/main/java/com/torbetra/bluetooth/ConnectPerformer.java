/*
 * Coordinates a GPS receiver connection. performConnect checks that the default Bluetooth adapter
 * exists and is enabled, wraps the given ICommunication in a Receive with a ConnectHandler, marks
 * the connection as started and queues a ConnectTask on TaskManager. Commands are written through
 * the Receive only while its communication reports open. requestData sends GGA and GST requests
 * and arms a TimeoutTimer; requestDataAgain resends both until the retry count reaches the timer's
 * limit. Listener lists are kept here, and close() shuts the Receive, drops receive and reconnect
 * listeners and cancels the timer.
 */
package com.torbetra.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.torbetra.command.TorbetraCommand;
import com.torbetra.model.BtConnectStatus;
import com.torbetra.util.L;
import com.torbetra.util.TaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection tool for GPS model.
 * 
 */
public class ConnectPerformer {

	/** singleton. */
	private static ConnectPerformer mConnectPerformer;
	/** Data receiver. */
	Receive receive;

	OnDisConnectedListener mBackDisConnectedListener;
	/**
	 * Starts at 1 and is only read and written through its getter and setter here.
	 */
	private int mHpcBluetoothConnectFlag = 1;
	Context mContext;
	/**
	 * Plain ArrayLists; of all the lists, only mReceiveListeners is cleared inside synchronized
	 * blocks.
	 */
	List<OnConnectStatusListener> mConnectStatusListeners = new ArrayList<OnConnectStatusListener>();
	List<OnGpsConnectedListener> mListeners = new ArrayList<OnGpsConnectedListener>();
	List<OnReceiveListener> mReceiveListeners = new ArrayList<OnReceiveListener>();
	List<OnReceiveListener> mErrorListeners = new ArrayList<OnReceiveListener>();
	List<OnDisConnectedListener> mDisConnectedListeners = new ArrayList<OnDisConnectedListener>();
	List<OnExceptionListener> mOnExceptionListeners = new ArrayList<OnExceptionListener>();
	private List<OnRegisterResultListener> mRegisterResultListeners = new ArrayList<OnRegisterResultListener>();
	/** the reconnect listeners. */
	List<IReconnect> mReConnectListeners = new ArrayList<IReconnect>();
	/**
	 * The listener for GGA data.
	 */
	private GgaUpdateListener implOnGGAListener = new GgaUpdateListener(this);
	/**
	 * Starts Disconnected and changes only through setBtConnectStatus.
	 */
	BtConnectStatus mBtConnectStatus = BtConnectStatus.Disconnected;
	private boolean mIsConnectionStart = false;
	/**
	 * The timeout manager.
	 */
	TimeoutTimer timeOut = new TimeoutTimer(this,new TimeoutRetryListener(this));
	private IReconnect mReconnect;

	/**
	 * get the unique connection manager.
	 * 
	 * @return the connection manager.
	 */
	public static ConnectPerformer getConnectPerformer() {
		// Created lazily on first call without locking; the public constructor also allows
		// separate instances.
		if (mConnectPerformer == null) {
			mConnectPerformer = new ConnectPerformer();
		}
		return mConnectPerformer;
	}

	public ConnectPerformer() {
		// Each new instance registers its own GGA listener with the shared TorbetraCommand.
		TorbetraCommand.getTorbetraCommand().setOnGetGGAListener(implOnGGAListener);
	}

	/**
	 * check if bluetooth is enabled.
	 * 
	 * @return boolean
	 */
	private boolean isConnectionWayOpen() {
		BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		return defaultAdapter.isEnabled();
	}

	/**
	 * send data (remote command) to GPS.
	 * 
	 * @param data
	 *            the command sent to GPS.
	 * @return sent status.
	 */
	private boolean sendCommand(byte[] data) {
		// Returns false without writing when there is no open receiver; otherwise it returns what
		// Receive.write reports.
		boolean result = true;
		if (!isOpened()) {
			return false;
		}
		if (receive == null) {
			return false;
		}

		result = getReceive().write(data);
		return result;
	}

	public void addDisconnectListener(OnDisConnectedListener l) {
		// After adding l, the call to addOnDisConnectedListener finds it already present and only
		// returns true.
		if (l != null && !mDisConnectedListeners.contains(l)) {
			this.mDisConnectedListeners.add(l);
			addOnDisConnectedListener(l);
		}
	}
	/**
	 * True for any non-null listener, including one already registered; false only for null.
	 */
	public boolean addOnConnectStatusListener(OnConnectStatusListener l) {
		if (l != null) {
			if (!mConnectStatusListeners.contains(l)) {
				mConnectStatusListeners.add(l);
			}
			return true;
		}
		return false;
	}
	public boolean addOnDisConnectedListener(OnDisConnectedListener l) {
		if (l != null) {
			if (!mDisConnectedListeners.contains(l)) {
				mDisConnectedListeners.add(l);
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns true in every case, even when l is null and nothing is added.
	 */
	public boolean addOnExceptionListener(OnExceptionListener l) {
		if (l != null) {
			if (!mOnExceptionListeners.contains(l)) {
				mOnExceptionListeners.add(l);
			}
		}

		return true;
	}

	public boolean addOnGpsConnectedListener(OnGpsConnectedListener l) {
		if (l != null) {
			if (!mListeners.contains(l)) {
				mListeners.add(l);
			}
			return true;
		}
		return false;
	}

	public void addOnReceiveListener(OnReceiveListener l) {
		if (l != null && !mReceiveListeners.contains(l)) {
			mReceiveListeners.add(l);
		}
	}

	public void addReconnectListener(IReconnect r) {
		if (r != null && !mReConnectListeners.contains(r)) {
			this.mReConnectListeners.add(r);
		}
	}

	/**
	 * Like addOnExceptionListener, it returns true even for null.
	 */
	public boolean addRegisterResultListener(OnRegisterResultListener l) {
		if (l != null) {
			if (!mRegisterResultListeners.contains(l)) {
				mRegisterResultListeners.add(l);
			}
		}

		return true;
	}

	public void clearOnConnectStatusListener() {
		this.mConnectStatusListeners.clear();
	}

	public void clearOnGpsConnectedListener() {
		this.mListeners.clear();
	}

	public void clearOnReceiveListener() {
		// Locks on the list itself, the same lock close() uses for this list.
		synchronized (mReceiveListeners) {
			this.mReceiveListeners.clear();
		}
	}

	/**
	 * close connection of GPS.
	 * 
	 * @return the close result of the receiver.
	 */
	public boolean close() {
		boolean result = true;
		// False when performConnect has never created a receiver; otherwise it is the receiver's
		// own close result.
		if (receive == null) {
			return false;
		}
		result = receive.close();

		synchronized (mReceiveListeners) {
			mReceiveListeners.clear();
		}
		this.mReConnectListeners.clear();
		/** cancel the timeout. */
		timeOut.cancel();
		return result;
	}

	public BtConnectStatus getBtConnectStatus() {
		return this.mBtConnectStatus;
	}

	public Context getContext() {
		return mContext;
	}

	public int getHpcBluetoothConnectFlag() {
		return mHpcBluetoothConnectFlag;
	}

	/**
	 * get the receiver for GPS.
	 * 
	 * @return the receiver.
	 */
	public Receive getReceive() {
		// Null until performConnect succeeds past its adapter checks.
		if (receive != null) {
			return receive;
		}
		return null;
	}

	public List<OnRegisterResultListener> getRegisterResultListeners() {
		return mRegisterResultListeners;
	}

	public boolean isConnectionStart() {
		return mIsConnectionStart;
	}

	public final boolean isOpened() {
		if (receive == null) {
			return false;
		}
		// Delegates to the communication; for BluetoothComm that needs both the open flag and a
		// non-null input stream.
		return receive.getComm().isOpen();
	}

	/**
	 * connect the GPS device through the given communication.
	 * 
	 * @param iCommunication
	 *            the communication to connect with.
	 * @param setting
	 *            the setting of the connection.
	 */
	public void performConnect(ICommunication iCommunication, String setting) {
		// Returns silently when there is no adapter or Bluetooth is off, leaving any earlier
		// receiver in place.
		BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		if (defaultAdapter == null) {
			return;
		}
		if (!defaultAdapter.isEnabled()) {
			return;
		}
		// Each call builds a fresh Receive around the communication and replaces the field.
		receive = new Receive(iCommunication);
		ConnectHandler handler = new ConnectHandler(this);
		receive.setHandler(handler);
		setOnBackDisConnectedListener(mBackDisConnectedListener);
        // The start flag is set before the task is queued, so it is already true while ConnectTask
        // runs.
        setConnectionStart(true);
        TaskManager.getInstance().async(new ConnectTask(this));
	}

	/**
	 * open bluetooth.
	 */
	public void prepareAutoConnect() {
		BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		// enable() only requests that the adapter turn on, so it may still be off right after this
		// returns.
		if (!defaultAdapter.isEnabled()) {
			defaultAdapter.enable();
		}
	}

	public boolean removeOnConnectStatusListener(OnConnectStatusListener l) {
		return this.mConnectStatusListeners.remove(l);
	}

	public boolean removeOnDisConnectedListener(OnDisConnectedListener l) {
		return this.mDisConnectedListeners.remove(l);
	}

	public boolean removeOnExceptionListener(OnExceptionListener l) {
		return this.mOnExceptionListeners.remove(l);
	}

	public boolean removeOnGpsConnectedListener(OnGpsConnectedListener l) {
		return this.mListeners.remove(l);
	}

	public boolean removeOnReceiveListener(OnReceiveListener l) {
		return this.mReceiveListeners.remove(l);
	}

	public boolean removeReconnectListener(IReconnect r) {
		return this.mReConnectListeners.remove(r);
	}

	public boolean removeRegisterResultListener(OnRegisterResultListener l) {
		return this.mRegisterResultListeners.remove(l);
	}

	public void requestData() {
		// Arms the timer before sending and ignores the send results, so a failed write still runs
		// into timeouts; for example, with a 2000 ms interval and limit 3, up to three resends
		// follow.
		timeOut.setInterval(2000);
		timeOut.setRetryLimit(3);
		timeOut.restart();

		/** the command for GGA. */
		byte[] sendCommand = TorbetraCommand.getTorbetraCommand().requestGGA();
		this.sendCommand(sendCommand);
		byte[] request = TorbetraCommand.getTorbetraCommand().requestGST();
		this.sendCommand(request);
	}

	public void requestDataAgain(int requestTimes) {

		/**
		 * stop once the retry limit is reached.
		 */
		if (requestTimes >= timeOut.getRetryLimit()) {
			return;
		}
		timeOut.start(false);

		byte[] sendCommand = TorbetraCommand.getTorbetraCommand().requestGGA();
		this.sendCommand(sendCommand);
		byte[] request = TorbetraCommand.getTorbetraCommand().requestGST();
		this.sendCommand(request);
		L.i("TIMEOUT requestDataAgain ");

	}

	public void setBtConnectStatus(BtConnectStatus connectStatus) {
		this.mBtConnectStatus = connectStatus;
	}

	public void setConnectionStart(boolean isConnectionStart) {
		this.mIsConnectionStart = isConnectionStart;
	}

	/**
	 * Set the context.
	 * 
	 * @param context
	 *            the context.
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}

	public void setHpcBluetoothConnectFlag(int hpcBluetoothConnectFlag) {
		this.mHpcBluetoothConnectFlag = hpcBluetoothConnectFlag;
	}

	/**
	 * set the over-day flag on the receiver.
	 * 
	 * @param isOverDay
	 *            .
	 */
	public void setIsOverDay(boolean isOverDay) {
		// No-op before performConnect; otherwise the flag is forwarded to the receiver.
		if (receive == null) {
			return;
		}
		receive.setIsOverDay(isOverDay);
	}

	public void setOnBackDisConnectedListener(OnDisConnectedListener listener) {
		this.mBackDisConnectedListener = listener;
	}

	public void stopReconnect() {
		// No-op before performConnect has created a receiver.
		if (receive == null) {
			return;
		}
		receive.stopReconnect();
	}

	/**
	 * Listens for the result of a reconnect.
	 */
	public interface IReconnect {
		/**
		 * success tells whether the reconnect attempt opened the connection.
		 */
		void reconnect(boolean success);
	}

	/**
	 * Listens for a failed read, on which a reconnect starts.
	 */
	public interface OnExceptionListener {
		void onException();
	}

	/**
	 * Listens for request timeouts; timerCount is the number of timeouts in a row.
	 */
	public interface OnTimeout {
		void notifyTimeOut(int timerCount);
	}

}
