/*
 * Holds the running flag and read mode that callers share with the ReadTask loop, and turns start,
 * pause, resume, reconnect and stop requests into mode changes under modeLock. It also keeps a
 * command list without duplicates.
 */
package com.torbetra.bluetooth;

import com.torbetra.model.ReadMode;
import com.torbetra.util.L;
import com.torbetra.util.TaskManager;

import java.util.ArrayList;
import java.util.List;

class ReceiveController {
	final Receive receive;
	private final List<Command> commands;
	boolean running;
	ReadMode readMode;
	private ReadTask readTask;
	/**
	 * Guards each mode change that depends on the current mode; ReadTask locks the same object.
	 */
	final Object modeLock = new Object();

	ReceiveController(Receive receive) {
		this.receive = receive;
		this.commands = new ArrayList<Command>();
		this.running = false;
		this.readMode = ReadMode.Normal;
	}

	/**
	 * Does nothing without mComm. running is set here, before ReadTask gets its thread, so a
	 * stop() in between still ends the loop.
	 */
	public void start() {
		if (receive.mComm != null) {
			running = true;
			readTask = new ReadTask(this);
			TaskManager.getInstance().async(readTask);
		}
	}
	
	public void addCommand(Command cmd) {
		synchronized (this.commands) {
			// contains uses equals, so an equal command is not added twice.
			if (!this.commands.contains(cmd))
				this.commands.add(cmd);
		}
	}

	/**
	 * Works only while running. The mode moves to ReConnect only from Normal, but 1283 is posted
	 * either way, so listeners hear ReConnecting even when the mode was PAUSE.
	 */
	public void reconnect2() {
		if (running) {
			synchronized (modeLock) {
				if (readMode == ReadMode.Normal)
					readMode = ReadMode.ReConnect;
			}
			receive.mH.obtainMessage(1280, 1283, 1285).sendToTarget();
			L.i("Receive reconnect() mRm is " + readMode);
		}
	}

	public void removeCommand(Command cmd) {
		synchronized (this.commands) {
			this.commands.remove(cmd);
		}
	}
	
	/**
	 * 重连中时，暂停原蓝牙读的线程
	 */
	public void pauseReconnect() {
		// Clearing running as well ends both the reconnect attempts and the outer loop. Because
		// the mode is PAUSE, ReadTask posts no close message on exit.
		synchronized (modeLock) {
			if ((readTask != null)
					&& (readMode == ReadMode.ReConnect)) {
				readMode = ReadMode.PAUSE;
				running = false;
			}
		}
	}
	/**
	 * Pauses only from Normal; a running reconnect is not interrupted.
	 */
	public void pause() {
		synchronized (modeLock) {
			if ((readTask != null)
					&& (running)
					&& readMode == ReadMode.Normal)
				readMode = ReadMode.PAUSE;
		}
	}
	/**
	 * Leaves ReConnect alone; from PAUSE or Normal the mode becomes Normal.
	 */
	public void resume() {
		synchronized (modeLock) {
			if ((readTask != null)
					&& (running)
					&& readMode != ReadMode.ReConnect)
				readMode = ReadMode.Normal;
		}
	}

	public void stop() {
		synchronized (modeLock) {
			if (readTask != null) {
				running = false;
				readMode = ReadMode.Normal;
				// With readTask null, later pause, resume, pauseReconnect and stop calls do
				// nothing until start() runs again.
				readTask = null;
				// arg2 0 makes ConnectHandler treat this as a plain disconnect, without
				// disconnectBT.
				receive.mH.obtainMessage(1280, 1282, 0).sendToTarget();
			}
		}
	}


}
