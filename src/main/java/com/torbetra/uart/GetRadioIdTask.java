/*
 * Resets the radio through GPIO, reopens the serial port at 9600 and queries the local ID with
 * ATS104?, returning the reply string from ackRespenseRadioId. After AT&WA it restores the saved
 * rate and reopens the port only if it was connected at the start. Unlike configuration, each
 * failure point here calls restoreOldBaudrate itself, and every failure returns null. onUIThread
 * reports the result with code 202 in both cases, passing an empty string when no ID was read.
 */
package com.torbetra.uart;

import com.torbetra.util.L;
import com.torbetra.util.SimpleTask;

/**
 * 获取电台ID 任务
 * 
 */
class GetRadioIdTask extends SimpleTask {
	final UartControl uartControl;

	GetRadioIdTask(UartControl value) {
		uartControl = value;
	}

	@Override
	public Object onBGThread(Object... params) {
		// Read back in onUIThread to log the elapsed time.
		uartControl.startT = System.currentTimeMillis();
		// Decides whether the port is reopened after the saved rate is restored.
		boolean isSerialPortConnected = false;
		if (uartControl.mSerialPort != null)
			isSerialPortConnected = uartControl.mSerialPort.isConnected();

		String faultmsg = null;
		// Runs once; a break ends at the log and null return below.
		do {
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

			uartControl.closeSerialPort();

			// The saved rate is restored once the ID query has ended.
			uartControl.mOldBaudrate = uartControl.getBaudrate();
			uartControl.setBaudrate(9600);

			uartControl.openSerialPort();
			if (uartControl.mSerialPort != null && !uartControl.mSerialPort.isConnected()) {
				faultmsg = "=UartControl=open Serial Port fails";
				// The rate has already been switched here, so it is restored before leaving.
				uartControl.restoreOldBaudrate(isSerialPortConnected);
				break;
			} else
				L.e("=UartControl=open 9600 Serial Port suc:");

			try {
				Thread.sleep(100);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}

			byte[] buf = new byte[1024];

			// Read but not examined; only the ATS104? reply is parsed.
			uartControl.readInn(buf, 0, buf.length);

			try {
				Thread.sleep(100);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}

			uartControl.writeLine("ATS104?");// 获取本地ID

			String resstr = uartControl.ackRespenseRadioId();
			// A null reply means no ID was found.
			if (resstr == null) {
				faultmsg = "=UartControl=ATS104 fails";
				uartControl.restoreOldBaudrate(isSerialPortConnected);
				break;
			} else {
				L.e("=UartControl=ATS104? suc==" + resstr);

				uartControl.writeLine("AT&WA");
				if (uartControl.ackRespense()) {
					L.e("=UartControl=AT&WA suc");
				} else {
					L.e("=UartControl=AT&WA fails");
					uartControl.restoreOldBaudrate(isSerialPortConnected);
					// Returns before the failure log, so the ID already read is dropped.
					return null;
				}

				uartControl.closeSerialPort();
				uartControl.setBaudrate(uartControl.mOldBaudrate);

				if (isSerialPortConnected) {
					uartControl.openSerialPort();
					if (uartControl.mSerialPort != null && !uartControl.mSerialPort.isConnected()) {
						L.i("=UartControl=open Serial Port fails");
						// The ID was read, but a failed reopen still yields null.
						return null;
					} else
						L.i("=UartControl=open 115200 Serial Port suc");
				}

				return resstr;
			}
		} while (false);

		L.e(faultmsg);
		return null;
	}

	@Override
	public void onException(Exception e, Object... params) {
		super.onException(e, params);
		L.e("=UartControl=SetRadioResult Fails=e=" + e);
	}

	@Override
	public void onUIThread(Object res, Object... params) {
		super.onUIThread(res, params);
		uartControl.isRead = true;
		// Null whenever onBGThread failed at any step.
		String resstr = (String) res;

		if (uartControl.mOnSetRadioListener != null) {
			if (resstr != null) {
				uartControl.mOnSetRadioListener.SetRadioResult(resstr, 202);
				L.e("=UartControl=SetRadioResult suc");
			} else {
				// Success and failure share code 202; the empty string is what marks failure.
				uartControl.mOnSetRadioListener.SetRadioResult("", 202);
				L.e("=UartControl=SetRadioResult Fails");
			}

		}
		L.i("=UartControl=GetRadioIdTask-time-" + (System.currentTimeMillis() - uartControl.startT));
	}
}
