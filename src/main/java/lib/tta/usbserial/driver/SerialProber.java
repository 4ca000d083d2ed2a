package lib.tta.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the attached USB devices that a serial driver supports.
 */
public class SerialProber {

    private static final SerialProber DEFAULT = new SerialProber();

    public static SerialProber getDefault() {
        return DEFAULT;
    }

    /**
     * One driver per supported device attached now.
     */
    public List<SerialDriver> findAllDrivers(UsbManager usbManager) {
        List<SerialDriver> result = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            SerialDriver driver = probeDevice(device);
            if (driver != null) {
                result.add(driver);
            }
        }
        return result;
    }

    /**
     * The driver for the device, or null when none supports it.
     */
    public SerialDriver probeDevice(UsbDevice device) {
        if (CdcAcmSerialDriver.probe(device)) {
            return new CdcAcmSerialDriver(device);
        }
        return null;
    }
}
