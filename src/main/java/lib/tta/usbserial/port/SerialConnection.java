package lib.tta.usbserial.port;

import java.io.IOException;

/**
 * A byte channel to a serial device: blocking reads and writes bounded by a timeout.
 */
public interface SerialConnection {

    /**
     * Reads at most dest.length bytes.
     *
     * @return the number of bytes read, 0 when nothing arrived within the timeout
     */
    int read(byte[] dest, int timeoutMillis) throws IOException;

    /**
     * Writes all of src.
     *
     * @return the number of bytes written
     */
    int write(byte[] src, int timeoutMillis) throws IOException;
}
