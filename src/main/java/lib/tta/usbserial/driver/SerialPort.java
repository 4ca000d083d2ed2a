package lib.tta.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * One serial port of a USB device. open() must be called with a connection from
 * UsbManager.openDevice before reading or writing.
 */
public interface SerialPort extends lib.tta.usbserial.port.SerialPort {

    /** 5 data bits. */
    int DATABITS_5 = 5;
    /** 6 data bits. */
    int DATABITS_6 = 6;
    /** 7 data bits. */
    int DATABITS_7 = 7;
    /** 8 data bits. */
    int DATABITS_8 = 8;

    int PARITY_NONE = 0;
    int PARITY_ODD = 1;
    int PARITY_EVEN = 2;
    int PARITY_MARK = 3;
    int PARITY_SPACE = 4;

    int STOPBITS_1 = 1;
    int STOPBITS_1_5 = 3;
    int STOPBITS_2 = 2;

    SerialDriver getDriver();

    int getPortNumber();

    void open(UsbDeviceConnection connection) throws IOException;

    /**
     * @param baudRate e.g. 115200
     * @param dataBits one of DATABITS_*
     * @param stopBits one of STOPBITS_*
     * @param parity   one of PARITY_*
     */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;
}
