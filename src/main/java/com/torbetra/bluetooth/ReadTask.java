/*
 * Runs the receive loop on a background thread while controller.running is true, switching on
 * controller.readMode. Normal mode reads into a 2 KB buffer, appends each chunk to the shared data
 * buffer and posts it as 1286. A read of -2, or three seconds with no data, switches to ReConnect
 * and posts 1283. ReConnect closes the link and tries to reconnect up to five times, one second
 * apart, posting 1284 on success and ending the loop after five failures. PAUSE polls every 10 ms.
 * On exit in ReConnect mode the link is closed and 1282 with 1285 is posted.
 */
package com.torbetra.bluetooth;

import com.torbetra.model.ReadMode;
import com.torbetra.util.L;
import com.torbetra.util.Logger;
import com.torbetra.util.SimpleTask;
import com.torbetra.util.U;

import java.util.Arrays;

class ReadTask extends SimpleTask {
	final ReceiveController controller;

	ReadTask(ReceiveController controller) {
		this.controller = controller;
	}

	@Override
	public Object onBGThread(Object... params) {
		if (controller.receive.mComm == null)
			return super.onBGThread(params);
		controller.receive.mH.obtainMessage(1280, 1281, 1285).sendToTarget();
		/* 初始化缓冲区 */
		final byte[] buffer = new byte[1024 * 2];
		int data = 0;
		/* 最近一次读到数据的时间 */
		long reStartTime = System.currentTimeMillis();
		// Reset on each start so a PAUSE or ReConnect left from an earlier run does not carry
		// over.
		controller.readMode = ReadMode.Normal;
		try {
			while (controller.running) {
				switch (controller.readMode) {
				case PAUSE:
					L.i("read thread pause");
					Thread.sleep(10);
					break;
				case Normal:// 常规模式
					data = controller.receive.mComm.read(buffer);
					boolean redis = false;
					/* 如果返回为空，且在3s内，则不发送，继续循环读 */
					if ((data == -1) || (data == 0)) {
						// Example: a read of 0 at 1.2 s after the last data sleeps 10 ms and
						// retries; one at 3.0 s or later sets redis and is handled as a failure.
						// reStartTime moves forward after each data read and after each reconnect.
						if (System.currentTimeMillis() - reStartTime < 3000) {
							Thread.sleep(10);
							L.i("thread len continue" + data);
							continue;
						}
						redis = true;// 返回为空，但已连续3秒
					}
					if (data != -2 && !redis) {// 未发生异常
						reStartTime = System.currentTimeMillis(); 
						byte[] ss = Arrays.copyOfRange(buffer, 0, data);
						// Past 80% of DATA_BUFFER, the whole buffer is dropped before the append
						// instead of growing further.
						if (controller.receive.mDataBuffer.size() > Receive.DATA_BUFFER * 0.8) {
							controller.receive.mDataBuffer.clear();
						}
						U.appendList(controller.receive.mDataBuffer, ss);

						// With blOverDay set, bytes still go into mDataBuffer but no 1286 message
						// is posted.
						if (!controller.receive.blOverDay) {
							controller.receive.mH.obtainMessage(1280, 1286, 0, ss)
									.sendToTarget();
						}
						try {
							Thread.sleep(10);
						} catch (InterruptedException ex) {
						}
							// Leaves only the switch; the while loop goes on.
							break;
					} else {// 发生异常
						if (controller.running)// 判断异常时是否仍在进行读数据
						{
							L.ii("Read Exception");
							// The check under modeLock keeps a PAUSE set by pause() from being
							// overwritten; in that case no reconnect runs, though 1283 is still
							// posted.
							synchronized (controller.modeLock) {
								if (controller.readMode == ReadMode.Normal)
									controller.readMode = ReadMode.ReConnect;
							}
							controller.receive.mH.obtainMessage(1280, 1283, 1285).sendToTarget();
						}
						break;
					}
				// Normal mode always breaks, so this case is reached only on a later pass with
				// readMode already ReConnect.
				case ReConnect:
				{	// 关闭连接后最多尝试重连5次
					
					L.i("read thread reconnect");
	                controller.receive.mDataBuffer.clear();
	                controller.receive.mComm.close();
					int reconnectCount = 0;
					boolean success = false;
					// Attempts end after five failures, on success, when running goes false, or
					// when another thread changes the mode, for example through pauseReconnect.
					while ((reconnectCount < 5) && controller.running
							&& (controller.readMode == ReadMode.ReConnect)
							&& !success) {
						L.ii("Try ReConnect Once...");
						success = controller.receive.mComm.reconnect();

						if (success) {
							L.ii("ReConnect Success!");
						}
						// A mode change by another thread ends the attempts even after a success,
						// and then neither the Normal mode nor 1284 is set or posted.
						if (controller.readMode != ReadMode.ReConnect)
							break;
						if (!success) {
							reconnectCount++;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ex) {
							}
							continue;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ex) {
							}
							// The one-second settle comes before reads resume in Normal mode.
							synchronized (controller.modeLock) {
								controller.readMode = ReadMode.Normal;
							}
							reStartTime = System.currentTimeMillis(); 
							controller.receive.mH.obtainMessage(1280, 1284, 1285).sendToTarget();
							Logger.append("ReConnect Success!", false);
						}
					}
					// After five failures the loop ends with readMode still ReConnect, so the
					// close-and-notify step below runs.
					if (!success)
						controller.running = false;
					break;
				}
				default:
					L.i("read thread default");
					break;
				}
			}
		} catch (Exception ex) {
			Logger.append(ex, true);
			L.i(ex);
		}
		
		L.i("read thread end");
		// stop() resets the mode to Normal and pauseReconnect sets PAUSE, so both leave this step
		// out. stop() posts its own 1282 with arg2 0.
		if (controller.readMode == ReadMode.ReConnect) {
			controller.receive.mComm.close();
			controller.receive.mH.obtainMessage(1280, 1282, 1285).sendToTarget();
		}
		return super.onBGThread(params);
	}

	public void onException(Exception e, Object... params) {
		L.ii("Read Task Exception");
		super.onException(e, params);
	}
}
