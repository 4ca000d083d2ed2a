/*
 * Driver for USB CDC-ACM serial devices. The static probe decides from the interface classes
 * whether a device fits. The driver exposes a single port, an inner class that uses the driver's
 * device. That port must be opened with a UsbDeviceConnection before setParameters, read or write.
 * open finds and claims the interfaces, picks the bulk endpoints and raises DTR and RTS. close
 * releases the interfaces and closes the connection, after which the port can be opened again.
 */
package lib.tta.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * USB CDC-ACM (communications device class, abstract control model) driver: line coding through
 * control transfers on the communication interface, data through the bulk endpoints of the data
 * interface.
 */
public class CdcAcmSerialDriver implements SerialDriver {

    /**
     * Request type for class requests sent to an interface: USB_TYPE_CLASS (0x20) | 0x01 = 0x21.
     * The direction bit is clear, so these are host-to-device requests.
     */
    private static final int USB_RECIP_INTERFACE = 0x01;
    private static final int USB_RT_ACM = UsbConstants.USB_TYPE_CLASS | USB_RECIP_INTERFACE;

    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;

    /**
     * Bits of wValue for SET_CONTROL_LINE_STATE; together they make 0x03, which raises both lines.
     */
    private static final int CONTROL_DTR = 0x01;
    private static final int CONTROL_RTS = 0x02;

    /**
     * Applies only to control transfers; read and write use the caller's timeout.
     */
    private static final int USB_TIMEOUT_MILLIS = 5000;

    private final UsbDevice device;
    /**
     * Created once per driver, so each getPorts call returns the same port object and its open
     * state.
     */
    private final CdcAcmSerialPort port;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new CdcAcmSerialPort();
    }

    /**
     * True when the device has a CDC communication interface with the ACM subclass, or a CDC
     * data interface.
     */
    public static boolean probe(UsbDevice device) {
        // Returns on the first match: either a communication interface with subclass 2, or any CDC
        // data interface.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM
                    && usbInterface.getInterfaceSubclass() == 2) {
                return true;
            }
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                return true;
            }
        }
        return false;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<SerialPort> getPorts() {
        // There is exactly one port, which is why getPortNumber returns 0.
        return Collections.<SerialPort>singletonList(port);
    }

    @Override
    public String toString() {
        return "CdcAcmSerialDriver{device=" + device.getDeviceName() + "}";
    }

    class CdcAcmSerialPort implements SerialPort {

        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;

        @Override
        public SerialDriver getDriver() {
            return CdcAcmSerialDriver.this;
        }

        @Override
        public int getPortNumber() {
            return 0;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            // A second open without close fails here, before the try, so the open connection is
            // left alone. The field is set before the try so that close() in the catch can release
            // the interfaces and close the connection.
            if (this.connection != null) {
                throw new IOException("Already open");
            }
            this.connection = connection;
            try {
                controlInterface = null;
                dataInterface = null;
                // Takes the first communication interface and the first data interface in
                // descriptor order; later ones are ignored.
                for (int i = 0; i < device.getInterfaceCount(); i++) {
                    UsbInterface usbInterface = device.getInterface(i);
                    if (controlInterface == null
                            && usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                        controlInterface = usbInterface;
                    } else if (dataInterface == null
                            && usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                        dataInterface = usbInterface;
                    }
                }
                // devices with a single interface carry control and data on it
                if (dataInterface == null) {
                    dataInterface = controlInterface != null ? controlInterface : device.getInterface(0);
                }
                // force=true lets the claim detach a kernel driver that holds the interface. The
                // identity check in the next claim stops the same interface from being claimed
                // twice when data uses the control interface.
                if (controlInterface != null && !connection.claimInterface(controlInterface, true)) {
                    throw new IOException("Could not claim control interface");
                }
                if (dataInterface != controlInterface && !connection.claimInterface(dataInterface, true)) {
                    throw new IOException("Could not claim data interface");
                }
                readEndpoint = null;
                writeEndpoint = null;
                // Only bulk endpoints count. If there are several in one direction, the last one
                // wins.
                for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                    UsbEndpoint endpoint = dataInterface.getEndpoint(i);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        readEndpoint = endpoint;
                    } else {
                        writeEndpoint = endpoint;
                    }
                }
                if (readEndpoint == null || writeEndpoint == null) {
                    throw new IOException("No bulk endpoints");
                }
                // Raises DTR and RTS (value 0x03) as the last step of open. Any IOException above
                // goes to the catch, which undoes the claims and closes the connection before
                // rethrowing.
                sendAcmControlMessage(SET_CONTROL_LINE_STATE, CONTROL_DTR | CONTROL_RTS, null);
            } catch (IOException e) {
                close();
                throw e;
            }
        }

        private int sendAcmControlMessage(int request, int value, byte[] buf) throws IOException {
            // wIndex names the target interface; 0 is used when no communication interface was
            // found.
            int index = controlInterface != null ? controlInterface.getId() : 0;
            int result = connection.controlTransfer(USB_RT_ACM, request, value, index, buf,
                    buf != null ? buf.length : 0, USB_TIMEOUT_MILLIS);
            // controlTransfer returns a negative value on failure; zero or more is the number of
            // bytes transferred.
            if (result < 0) {
                throw new IOException("Control transfer " + request + " failed: " + result);
            }
            return result;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            checkOpen();
            byte stopBitsByte;
            // Maps the STOPBITS_ constants to the line-coding stop-bit byte: 1.5 gives 1, 2 gives
            // 2, and anything else, including STOPBITS_1, gives 0. STOPBITS_1_5 is 3, so the
            // constant cannot be sent as it is.
            switch (stopBits) {
                case STOPBITS_1_5:
                    stopBitsByte = 1;
                    break;
                case STOPBITS_2:
                    stopBitsByte = 2;
                    break;
                default:
                    stopBitsByte = 0;
                    break;
            }
            // line coding: dwDTERate (little-endian), bCharFormat, bParityType, bDataBits
            byte[] lineCoding = {
                    (byte) (baudRate & 0xff),
                    (byte) ((baudRate >> 8) & 0xff),
                    (byte) ((baudRate >> 16) & 0xff),
                    (byte) ((baudRate >> 24) & 0xff),
                    stopBitsByte,
                    (byte) parity,
                    (byte) dataBits};
            // Example: 115200 baud with 8 data bits, no parity and one stop bit gives the bytes 00
            // C2 01 00 00 00 08, because 115200 = 0x1C200. Parity and data bits are sent
            // unchanged.
            sendAcmControlMessage(SET_LINE_CODING, 0, lineCoding);
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            checkOpen();
            // One bulk transfer reads at most dest.length bytes; a null dest throws before any
            // transfer.
            int numBytesRead = connection.bulkTransfer(readEndpoint, dest, dest.length, timeoutMillis);
            // a negative result is a timeout or an empty transfer
            return numBytesRead < 0 ? 0 : numBytesRead;
        }

        @Override
        public int write(byte[] src, int timeoutMillis) throws IOException {
            checkOpen();
            // Splits the data into packets of maxPacketSize. For example, 150 bytes with 64-byte
            // packets go out as 64, 64 and 22. A reported size of 0 sends everything in one
            // transfer, and an empty src sends nothing and returns 0.
            int maxPacketSize = writeEndpoint.getMaxPacketSize() > 0 ? writeEndpoint.getMaxPacketSize() : src.length;
            int offset = 0;
            while (offset < src.length) {
                int length = Math.min(src.length - offset, maxPacketSize);
                byte[] chunk = new byte[length];
                System.arraycopy(src, offset, chunk, 0, length);
                int written = connection.bulkTransfer(writeEndpoint, chunk, length, timeoutMillis);
                // A zero or negative result aborts the write; chunks already sent stay sent.
                if (written <= 0) {
                    throw new IOException("Error writing " + length + " bytes at offset " + offset);
                }
                // Advancing by the count actually written means a short transfer is followed by a
                // chunk that starts with the unsent remainder.
                offset += written;
            }
            return offset;
        }

        @Override
        public void close() throws IOException {
            // Closing twice throws. The finally block nulls the connection even if releasing an
            // interface fails, so the port always counts as closed afterwards.
            if (connection == null) {
                throw new IOException("Already closed");
            }
            try {
                if (controlInterface != null) {
                    connection.releaseInterface(controlInterface);
                }
                if (dataInterface != null && dataInterface != controlInterface) {
                    connection.releaseInterface(dataInterface);
                }
            } finally {
                connection.close();
                connection = null;
            }
        }

        private void checkOpen() throws IOException {
            if (connection == null) {
                throw new IOException("Port not open");
            }
        }

        @Override
        public String toString() {
            return "CdcAcmSerialPort{device=" + device.getDeviceName() + "}";
        }
    }
}
