package lib.tta.usbserial.port;

import java.io.IOException;

/**
 * An open serial port as seen by protocol code (for example the firmware sender): it only reads,
 * writes and closes. Driver ports ({@link lib.tta.usbserial.driver.SerialPort}) are such ports.
 */
public interface SerialPort extends SerialConnection {

    void close() throws IOException;
}
