/*
 * Resets the radio through its GPIO pins on a background thread, switches the serial port to 9600,
 * and writes a sequence of AT settings that are then saved with AT&WA. The previous port rate is
 * then put back, and the port is reopened only if it was open when the task began. Each step that
 * fails sets faultmsg and breaks out of a one-pass do/while to a shared failure path, which
 * restores the saved rate once it has been switched. onUIThread then reports the Boolean outcome
 * to mOnSetRadioListener as 200 or 201 together with ConfigModelStr. State is shared through
 * UartControl fields such as startT, mOldBaudrate and isRead.
 */
package com.torbetra.uart;

import com.torbetra.util.L;
import com.torbetra.util.SimpleTask;

/**
 * 配对电台
 * 
 */
class ConfigRadioTask extends SimpleTask {
	final UartControl uartControl;

	ConfigRadioTask(UartControl value) {
		uartControl = value;
	}

	@Override
	public Object onBGThread(Object... params) {
		// startT is read again in onUIThread to log how long the whole task took.
		uartControl.startT = System.currentTimeMillis();
		// Taken before the port is closed below, because it decides whether the port is reopened
		// once the saved rate is restored.
		boolean isSerialPortConnected = false;
		if (uartControl.mSerialPort != null)
			isSerialPortConnected = uartControl.mSerialPort.isConnected();

		String faultmsg = null;
		// Set once the port rate has been switched to 9600, so a failure restores the saved rate.
		boolean baudSwitched = false;
		// The loop body runs once; every break lands below the loop with faultmsg set.
		do {
			// Power is set with true, the config pin with false, then power with false, with
			// one-second pauses between steps; the log text names these states low and high.
			boolean opGpioRet = uartControl.gpioPower(true);
			if (!opGpioRet) {
				faultmsg = "=UartControl=gpioPower low fails";
				break;
			} else
				L.e("=UartControl=gpioPower low suc");

			opGpioRet = uartControl.gpioConfig(false);
			if (!opGpioRet) {
				faultmsg = "=UartControl=gpioConfig high fails";
				break;
			} else
				L.e("=UartControl=gpioConfig high suc");

			// An interrupted sleep is only printed, and the sequence carries on.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}

			opGpioRet = uartControl.gpioPower(false);
			if (!opGpioRet) {
				faultmsg = "=UartControl=gpioPower high fails";
				break;
			} else
				L.e("=UartControl=gpioPower high suc");

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}

			// Closed before the rate change so that the reopen below uses 9600.
			uartControl.closeSerialPort();

			// Saved before the switch because it both selects the ATS102 value and is the rate
			// restored at the end.
			uartControl.mOldBaudrate = uartControl.getBaudrate();
			uartControl.setBaudrate(9600);
			baudSwitched = true;

			uartControl.openSerialPort();
			// A null mSerialPort passes this check and the sequence continues.
			if (uartControl.mSerialPort != null && !uartControl.mSerialPort.isConnected()) {
				faultmsg = "=UartControl=open Serial Port fails";
				break;
			} else
				L.e("=UartControl=open 9600 Serial Port suc:");

			try {
				Thread.sleep(100);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}

			byte[] buf = new byte[1024];

			// The bytes read here are not examined; only the replies to the AT commands below are
			// checked.
			uartControl.readInn(buf, 0, buf.length);

			try {
				Thread.sleep(100);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}

			// Any ConfigModel other than 1 or 2 sends no AT&F command.
			if (uartControl.ConfigModel == 1) {
				uartControl.writeLine("AT&F1");
				if (!uartControl.ackRespense()) {
					faultmsg = "=UartControl=AT&F1 fails";
					break;
				} else
					L.e("=UartControl=AT&F1 suc");
			} else if (uartControl.ConfigModel == 2) {
				uartControl.writeLine("AT&F2");
				if (!uartControl.ackRespense()) {
					faultmsg = "=UartControl=AT&F2 fails";
					break;
				} else
					L.e("=UartControl=AT&F2 suc");
			}

			// The value follows the saved rate, for example 38400 sends ATS102=3; a rate outside
			// these five sends no ATS102 at all.
			if (9600 == uartControl.mOldBaudrate) {
				uartControl.writeLine("ATS102=7");// 波特率
				if (!uartControl.ackRespense()) {
					faultmsg = "=UartControl=ATS102=7 fails";
					break;
				} else
					L.e("=UartControl=ATS102=7 suc");
			} else if (19200 == uartControl.mOldBaudrate) {
				uartControl.writeLine("ATS102=5");// 波特率
				if (!uartControl.ackRespense()) {
					faultmsg = "=UartControl=ATS102=5 fails";
					break;
				} else
					L.e("=UartControl=ATS102=5 suc");
			} else if (38400 == uartControl.mOldBaudrate) {
				uartControl.writeLine("ATS102=3");// 波特率
				if (!uartControl.ackRespense()) {
					faultmsg = "=UartControl=ATS102=3 fails";
					break;
				} else
					L.e("=UartControl=ATS102=3 suc");
			} else if (57600 == uartControl.mOldBaudrate) {
				uartControl.writeLine("ATS102=2");// 波特率
				if (!uartControl.ackRespense()) {
					faultmsg = "=UartControl=ATS102=2 fails";
					break;
				} else
					L.e("=UartControl=ATS102=2 suc");
			} else if (115200 == uartControl.mOldBaudrate) {
				uartControl.writeLine("ATS102=1");// 波特率
				if (!uartControl.ackRespense()) {
					faultmsg = "=UartControl=ATS102=1 fails";
					break;
				} else
					L.e("=UartControl=ATS102=1 suc");
			}

			// Chosen from mArBaudrate: 19200 gives 0, 115200 gives 1 and 172800 gives 2; any other
			// value sends nothing.
			if (19200 == uartControl.mArBaudrate) {
				uartControl.writeLine("ATS103=0");// 波特率
				if (!uartControl.ackRespense()) {
					faultmsg = "=UartControl=ATS103=0 fails";
					break;
				} else
					L.e("=UartControl=ATS103=0 suc");
			} else if (115200 == uartControl.mArBaudrate) {

				uartControl.writeLine("ATS103=1");// 波特率
				if (!uartControl.ackRespense()) {
					faultmsg = "=UartControl=ATS103=1 fails";
					break;
				} else
					L.e("=UartControl=ATS103=1 suc");
			} else if (172800 == uartControl.mArBaudrate) {
				uartControl.writeLine("ATS103=2");// 波特率
				if (!uartControl.ackRespense()) {
					faultmsg = "=UartControl=ATS103=2 fails";
					break;
				} else
					L.e("=UartControl=ATS103=2 suc");
			}

			String str = "ATS104=" + uartControl.mId;
			uartControl.writeLine(str);// 本地ID
			if (!uartControl.ackRespense()) {
				faultmsg = "=UartControl=ATS104 fails";
				break;
			} else
				L.e("=UartControl=ATS104 suc");

			// A power of -1 skips ATS108 and keeps the radio's current setting.
			if (uartControl.mPower != -1) {
				str = "ATS108=" + uartControl.mPower;
				uartControl.writeLine(str);// 发射功率
				if (!uartControl.ackRespense()) {
					faultmsg = "=UartControl=ATS108 fails";
					break;
				} else
					L.e("=UartControl=ATS108 suc");
			}
			uartControl.writeLine("AT&WA");
			if (!uartControl.ackRespense()) {
				faultmsg = "=UartControl=AT&WA fails";
				break;
			} else
				L.e("=UartControl=AT&WA suc");

			uartControl.closeSerialPort();
			// Back at the saved rate, so a reopen failure just below returns false without
			// restoreOldBaudrate.
			uartControl.setBaudrate(uartControl.mOldBaudrate);

			if (isSerialPortConnected) {
				uartControl.openSerialPort();
				if (uartControl.mSerialPort != null && !uartControl.mSerialPort.isConnected()) {
					L.i("=UartControl=open Serial Port fails");
					return false;
				} else
					L.i("=UartControl=open 115200 Serial Port suc");
			}
			return true;
		} while (false);

		L.e(faultmsg);
		// Before the switch the port rate is unchanged, so nothing needs restoring.
		if (baudSwitched) {
			uartControl.restoreOldBaudrate(isSerialPortConnected);
		}
		return false;
	}

	@Override
	public void onException(Exception e, Object... params) {
		super.onException(e, params);
		L.e("=UartControl=SetRadioResult Fails=e=" + e);
	}

	@Override
	public void onUIThread(Object res, Object... params) {
		super.onUIThread(res, params);
		// Set on every outcome, whether or not a listener is registered.
		uartControl.isRead = true;
		// onBGThread only returns Boolean values.
		boolean ret = (Boolean) res;

		if (uartControl.mOnSetRadioListener != null) {
			if (ret) {
				uartControl.mOnSetRadioListener.SetRadioResult(uartControl.ConfigModelStr, 200);
				L.e("=UartControl=SetRadioResult suc");
			} else {
				uartControl.mOnSetRadioListener.SetRadioResult(uartControl.ConfigModelStr, 201);
				L.e("=UartControl=SetRadioResult Fails");
			}
		}
		L.i("=UartControl=ConfigRadioTask-time-" + (System.currentTimeMillis() - uartControl.startT));
	}
}
