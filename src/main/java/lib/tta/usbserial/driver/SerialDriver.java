package lib.tta.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * Driver for one attached USB serial device.
 */
public interface SerialDriver {

    UsbDevice getDevice();

    /**
     * The serial ports the device offers, usually one.
     */
    List<SerialPort> getPorts();
}
