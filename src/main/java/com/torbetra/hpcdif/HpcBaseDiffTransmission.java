/*
 * Wraps an HpcNetDifComm connection, passing configuration, login and connection calls straight
 * through to it, and runs a worker thread that reads incoming bytes and hands copies to the
 * registered data listeners. start() acts only when the connection is already open: it notifies
 * connected listeners, replaces any earlier worker and starts a ten-second heartbeat. The worker
 * ends when the read reports -1, or when mRun is cleared or another worker takes its place. stop()
 * halts the heartbeat and worker, notifies disconnected listeners, clears every listener list,
 * closes the connection and releases the multicast lock if one is held.
 */
package com.torbetra.hpcdif;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.torbetra.bluetooth.NetWorkComm;
import com.torbetra.model.ReadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/** 
 * 差分传输基类
 */
public class HpcBaseDiffTransmission {
	private WifiManager.MulticastLock mLock;
	/**
	 * Volatile so a flag cleared by start(), stop() or the worker on disconnect is seen by the
	 * other threads at once.
	 */
	volatile boolean mRun = false;
	Context mContext;
	/** 差分连接对象 */
	HpcNetDifComm mNetDiffSocket;
	/** 接收的对象类型 */
	ReadMode mMode = ReadMode.Normal;
	private final List<OnServerConnectedListener> mConnectedListeners = new ArrayList<OnServerConnectedListener>();
	/**
	 * Copy-on-write so listeners can be added or removed while the worker thread is iterating over
	 * them.
	 */
	final List<OnBaseDiffDataTransmitListener> mReceiveListeners = new CopyOnWriteArrayList<OnBaseDiffDataTransmitListener>();
	private final List<OnServerDisConnectedListener> mDisconnectedListeners = new CopyOnWriteArrayList<OnServerDisConnectedListener>();
	// 工作子线程
	private volatile Thread mTransmitThread;
	
	public HpcBaseDiffTransmission(Context context, String ip, int port, NetWorkComm.ProtocolType type) {
		mContext = context;
		mNetDiffSocket =new HpcNetDifComm(context, ip, port, type, false);
	}

	public void setOnServerChangedListener(HpcNetDifComm.OnServerConnectionChangedListener listener) {
		mNetDiffSocket.setOnServerChangedListener(listener);
	}

	public void addDataTransmitListener(OnBaseDiffDataTransmitListener listener) {
		if (!mReceiveListeners.contains(listener)) {
			mReceiveListeners.add(listener);
		}
	}

	public void removeDataTransmitListener(OnBaseDiffDataTransmitListener listener) {
		mReceiveListeners.remove(listener);
	}

	public void addConnectedListener(OnServerConnectedListener listener) {
		if (!mConnectedListeners.contains(listener)) {
			mConnectedListeners.add(listener);
		}
	}

	public void removeConnectedListener(OnServerConnectedListener listener) {
		mConnectedListeners.remove(listener);
	}
	
	public void addConnectingListener(HpcNetDifComm.OnServerConnectingListener listener){
		mNetDiffSocket.addOnConnectingListener(listener);
	}
	
	public void removeConnectingListener(HpcNetDifComm.OnServerConnectingListener listener){
		mNetDiffSocket.removeOnConnectingListener(listener);
	}

	public void addDisconnectedListener(OnServerDisConnectedListener listener) {
		if (!mDisconnectedListeners.contains(listener)) {
			mDisconnectedListeners.add(listener);
		}
	}

	public void removeDisconnectedListener(OnServerDisConnectedListener listener) {
		mDisconnectedListeners.remove(listener);
	}

	public void clearDataTransmitListener() {
		mReceiveListeners.clear();
	}
	
	public void setUserAndPassword(String up) {
		mNetDiffSocket.setUserAndPassword(up);
	}

	public void setIDAndCityNumber(String id) {
		mNetDiffSocket.setIDAndCityNumber(id);
	}
	
	public void setIDAndBaseID(String id) {
		mNetDiffSocket.setIDAndBaseID(id);
	}

	public void setWorkGroup(String sgroup) {
		mNetDiffSocket.setWorkGroup(sgroup);
	}
	
	public void setGroupType(int type) {
		mNetDiffSocket.setGroupType(type);
	}
	
	public void setCorsNode(String node) {
		mNetDiffSocket.setCorsNode(node);
	}
	
	public boolean isConnected(){
		return mNetDiffSocket.isOpen();
	}
	
	public boolean isRuning(){
		return mRun;
	}
	
	public boolean openNetDifComm(){
		return mNetDiffSocket.open();
	}
	
	public boolean reconnect(){
		return mNetDiffSocket.reconnect();
	}
	
	public HpcNetDifComm.ConnectServerState getState(){
		return mNetDiffSocket.getState();
	}
	
	public boolean logIn(){
		return mNetDiffSocket.logIn();
	}
	
	public void cutConnect(){
        mNetDiffSocket.close();
    }
	
	/**
	 * Does nothing if the connection is not open, so open() or reconnect() must have succeeded
	 * first.
	 */
	public void start() {
		if (isConnected()) {

			for (OnServerConnectedListener listener : mConnectedListeners) {
				listener.OnServerConnected();
			}

			// Clears mRun, waits up to 20 ms for the old worker, then forces it to stop; any
			// exception from these steps is swallowed.
			if (mTransmitThread != null) {
				try {
					mRun = false;
					mTransmitThread.join(20);
					try {
						mTransmitThread.stop();
					} catch (Exception ex) {} 
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// mTransmitThread is replaced before start(), so the old worker's identity check fails
			// and only the new thread keeps looping.
			mRun = true;
			mTransmitThread = new Thread(new Transmission());
			mTransmitThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					// 忽略工作线程的未捕获异常
				}
			});
			mMode = ReadMode.Normal;
			mTransmitThread.start();
			// Runs after the worker starts; startHeartBeat() creates no second timer if one
			// already exists.
			startHeartBeat();
			try {
				Thread.sleep(5);
			} catch (Exception e) {}			
		}
	}

	private class Transmission implements Runnable {
		
		@Override
		public void run() {
			int cbRead;
			byte[] buf = new byte[10000];    
			while (mRun && mTransmitThread == Thread.currentThread()) {
				cbRead = mNetDiffSocket.read(buf, buf.length);
				// 已被新的工作线程取代
				if (mTransmitThread != Thread.currentThread()) {
					break;
				}
				//服务器连接断开
				if (cbRead == -1) {
					mRun = false;
					for (OnServerDisConnectedListener listener : mDisconnectedListeners) {
						listener.onServerDisConnected();
					}
					break;
				}
				// Each batch of bytes read is handed to the listeners as its own copy.
				if (cbRead > 0) {
					// For example, if read() returns 37 of the 10000-byte buffer, listeners get a
					// 37-byte array that the next read cannot overwrite.
					byte[] data = Arrays.copyOf(buf, cbRead);
					for (OnBaseDiffDataTransmitListener listener : mReceiveListeners) {
						listener.onBaseDiffDataTransmit(data);
					}
				}
				
				try {
					// A 1 ms pause between reads; an interrupt is ignored, and the loop condition
					// still decides whether to continue.
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	

	/**
	 * Exceptions from stopping the heartbeat or worker are swallowed, so listener notification and
	 * closing the connection still happen.
	 */
	public void stop() {
		try {
			stopHeartBeat();
			if (mTransmitThread != null) {
				mRun = false;
				mTransmitThread.join(20);
				mTransmitThread.stop();
			}
		} catch (Exception ex) {

		}
		
		// These listeners are notified here even if the worker already notified them after a -1
		// read.
		for (OnServerDisConnectedListener listener : mDisconnectedListeners) {
			listener.onServerDisConnected();
		}
		// All lists are emptied, so callers must register listeners again before the next start().
		mConnectedListeners.clear();
		mDisconnectedListeners.clear();
		mReceiveListeners.clear();
		cutConnect();
		
		if (mLock != null) {
			try {
				mLock.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			mLock = null;
		}		
	}
	
	private Timer mHeartBeatTimer = null;
	// 每10秒发送一次心跳
	private void startHeartBeat() {
		// The timer's first run has no delay, so a heartbeat goes out as soon as start() succeeds.
		if (mHeartBeatTimer == null) {
			mHeartBeatTimer = new Timer();
			mHeartBeatTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(isConnected()) {
						// Sends a zero-length write, but only while the connection reports open.
						mNetDiffSocket.write("", 0);
					}
				}
			}, 0, 1000*10);
		}
	}


	private void stopHeartBeat() {
		if (mHeartBeatTimer != null) {
			mHeartBeatTimer.cancel();
			// A cancelled Timer cannot schedule again, so the field is cleared to let the next
			// start() create a new one.
			mHeartBeatTimer = null;
		}
	}	
}
