/*
 * Delivers the read thread's messages, by msg.arg1, to the listener lists and status held by a
 * ConnectPerformer. Code 1286 hands a received byte array to each receive listener and drops any
 * listener that throws. Code 1283 tells listeners of a read failure and a reconnect attempt. Code
 * 1284 with arg2 1285 reports a successful reconnect and requests data once. Code 1282 reports a
 * closed link, and with arg2 1285 it also tells the background listener and calls disconnectBT.
 * Status listeners are walked from last index to first, and each notice also records the new
 * status on the performer.
 */
package com.torbetra.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.torbetra.model.BtConnectStatus;
import com.torbetra.util.L;

class ConnectHandler extends Handler {
	/**
	 * Owns every listener list and the connection status that this handler reads and writes.
	 */
	final ConnectPerformer performer;

	public ConnectHandler(ConnectPerformer performer) {
		this.performer = performer;
	}

	@Override
	public void handleMessage(Message msg) {
		int size = 0;
		int i = 0;
		switch (msg.arg1) {
		case 1286:// 收到数据

			byte[] data1 = (byte[]) msg.obj;
			// The list is held for the whole hand-out, so a close on another thread clears it
			// only afterwards.
			synchronized (performer.mReceiveListeners) {
				size = performer.mReceiveListeners.size();
				// mErrorListeners is reused as scratch space, so it is emptied first to hold only
				// the listeners that throw on this delivery.
				performer.mErrorListeners.clear();

				for (i = 0; i < size; i++) {
					OnReceiveListener lis = performer.mReceiveListeners.get(i);
					try {
						lis.onReceive(data1);
					} catch (Exception ex) {
						performer.mErrorListeners.add(lis);
					}
				}
				// Removal waits until the loop ends because the loop indexes up to a size taken
				// beforehand, and shrinking the list mid-loop would push that index past the end.
				size = performer.mErrorListeners.size();
				for (i = 0; i < size; i++) {
					performer.removeOnReceiveListener(performer.mErrorListeners
							.get(i));
				}
			}
			break;
		case 1283:// 读异常，开始重连
			// Each exception listener has its own try, so one that throws does not stop the
			// others.
			size = performer.mOnExceptionListeners.size();

			for (i = 0; i < size; i++) {
				try	{
				ConnectPerformer.OnExceptionListener listener = performer.mOnExceptionListeners
						.get(i);
				listener.onException();
				} catch (Exception ex) {
					L.e(ex);
				}
			}
			if (performer.mConnectStatusListeners != null) {
				// Every non-null listener sets ReConnecting and cancels timeOut again; a failing
				// listener is swallowed so the walk goes on.
				for (int k = performer.mConnectStatusListeners.size() - 1; k >= 0; k--) {
					try {
						OnConnectStatusListener lis = performer.mConnectStatusListeners
								.get(k);
						if (lis != null) {
							L.e("ConnectPerformer==ConnectStatusListener==ReConnecting");
							lis.OnConnectStatus(BtConnectStatus.ReConnecting);

							performer.setBtConnectStatus(BtConnectStatus.ReConnecting);
							
							performer.timeOut.cancel();
							
						}

					} catch (Exception ex) {

					}

				}
			}
			break;
		case 1284:// 重连成功
			// Only arg2 1285, which ReadTask sends after its reconnect loop succeeds, does
			// anything; any other arg2 value reaches break with no effect.
			if (msg.arg2 == 1285) {
				size = performer.mReConnectListeners.size();
				for (i = 0; i < size; i++) {
					try
					{
						performer.mReConnectListeners.get(i).reconnect(true);
					}catch (Exception ex) {
						L.e(ex);
					}
				}
				if (performer.mConnectStatusListeners != null) {
					boolean requested = false;
					for (int k = performer.mConnectStatusListeners.size() - 1; k >= 0; k--) {
						try {
							OnConnectStatusListener lis = performer.mConnectStatusListeners
									.get(k);
							if (lis != null) {

								lis.OnConnectStatus(BtConnectStatus.ReConnectSuc);
								L.e("ConnectPerformer==ConnectStatusListener==ReConnectSuc");
								performer.setBtConnectStatus(BtConnectStatus.ReConnectSuc);
								
								// requestData() runs once, for the first non-null status listener.
								if (!requested) {
									requested = true;
									performer.requestData();
								}
								
							}

						} catch (Exception ex) {

						}

					}
				}
			}
			break;
		case 1282:// 连接关闭
			if (msg.arg2 == 1285) {

					if (performer.mBackDisConnectedListener != null) {
						performer.mBackDisConnectedListener.onDisConnected();
					}
					size = performer.mDisConnectedListeners.size();
					for (i = 0; i < size; i++) {
						try	{
							(performer.mDisConnectedListeners.get(i)).onDisConnected();
						} catch (Exception ex) {
							L.e(ex);
						}
					}

				if (performer.mConnectStatusListeners != null) {
					// Read once before the loop, so every listener still hears Disconnected after
					// the first one has set that status. If the status was already Disconnected,
					// none of them hears it again.
					boolean wasDisconnected = performer.mBtConnectStatus == BtConnectStatus.Disconnected;
					for (int k = performer.mConnectStatusListeners.size() - 1; k >= 0; k--) {
						try {
							OnConnectStatusListener lis = performer.mConnectStatusListeners.get(k);
							if (lis != null && !wasDisconnected) {

								L.e("ConnectPerformer==ConnectStatusListener==ReConnectFail");
								lis.OnConnectStatus(BtConnectStatus.Disconnected);
								performer.setBtConnectStatus(BtConnectStatus.Disconnected);
							}

						} catch (Exception ex) {

						}

					}
				}

				// Runs only on the arg2 1285 path, after all listeners have been told.
				GeneralBluetooth.getGeneralBluetooth(performer.mContext).disconnectBT();

			} else {
				// Here arg2 is 0, as sent by ReceiveController.stop(): the background listener is
				// not called and disconnectBT is not run.
				size = performer.mDisConnectedListeners.size();
				for (i = 0; i < size; i++) {
					try	{
						(performer.mDisConnectedListeners.get(i)).onDisConnected();
					} catch (Exception ex) {
						L.e(ex);
					}
				}
				
				if (performer.mConnectStatusListeners != null) {
					boolean wasDisconnected = performer.mBtConnectStatus == BtConnectStatus.Disconnected;
					for (int k = performer.mConnectStatusListeners.size() - 1; k >= 0; k--) {
						try {
							OnConnectStatusListener lis = performer.mConnectStatusListeners.get(k);
							if (lis != null && !wasDisconnected) {
								lis.OnConnectStatus(BtConnectStatus.Disconnected);
								L.e("ConnectPerformer==ConnectStatusListener==Disconnected");
								performer.setBtConnectStatus(BtConnectStatus.Disconnected);
							}

						} catch (Exception ex) {

						}

					}
				}
			}

			break;
		}
	}
}
