/*
 * Moves data between one open driver SerialPort and a listener, on whatever thread calls run().
 * Each loop step makes one timed read, hands each received byte to the listener, then drains bytes
 * that other threads queued with write() and sends them in one port write. The state field,
 * guarded by this object's lock, lets run start only from STOPPED, lets stop() request the end,
 * and is back to STOPPED when the loop exits. The loop never closes the port.
 */
package lib.tta.usbserial.util;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

import lib.tta.usbserial.driver.SerialPort;

/**
 * Runs the read loop of an open serial port on its own thread: every received byte goes to the
 * listener, and bytes queued with write() are sent between reads. stop() ends the loop.
 */
public class SerialIoManager implements Runnable {

    private static final String TAG = SerialIoManager.class.getSimpleName();
    /**
     * Bounds each read, so a stop request or queued bytes wait about this long at most before the
     * loop reacts.
     */
    private static final int READ_WAIT_MILLIS = 200;
    private static final int WRITE_WAIT_MILLIS = 2000;
    private static final int BUFFER_SIZE = 4096;

    private final SerialPort port;
    private final ByteBuffer readBuffer = ByteBuffer.allocate(BUFFER_SIZE);
    /**
     * The queue holds up to 16384 bytes. ByteBuffer.put throws BufferOverflowException in the
     * writing thread when the data does not fit, and then queues none of it.
     */
    private final ByteBuffer writeBuffer = ByteBuffer.allocate(BUFFER_SIZE * 4);
    /**
     * Read once per received batch, so a listener swap takes effect at the next read that returns
     * data.
     */
    private Listener listener;
    private State state = State.STOPPED;

    public enum State {
        STOPPED, RUNNING, STOPPING
    }

    public interface Listener {
        /**
         * Called on the I/O thread for each received byte (0..255).
         */
        void onNewByte(int data);

        /**
         * Called on the I/O thread when the loop ends because of an error.
         */
        void onRunError(Exception e);
    }

    public SerialIoManager(SerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized Listener getListener() {
        return listener;
    }

    public SerialPort getPort() {
        return port;
    }

    /**
     * Queues the bytes; the I/O thread sends them.
     */
    public void write(byte[] data) {
        // Locks writeBuffer rather than this, so queuing bytes never waits on state or listener
        // calls.
        synchronized (writeBuffer) {
            writeBuffer.put(data);
        }
    }

    public synchronized void stop() {
        // Only a RUNNING loop can be asked to stop. The loop sees STOPPING when its current step
        // ends, up to READ_WAIT_MILLIS later plus any pending write.
        if (state == State.RUNNING) {
            Log.i(TAG, "Stop requested");
            state = State.STOPPING;
        }
    }

    public synchronized State getState() {
        return state;
    }

    @Override
    public void run() {
        synchronized (this) {
            // Starting while RUNNING or STOPPING throws, so one manager drives at most one loop at
            // a time.
            if (state != State.STOPPED) {
                throw new IllegalStateException("Already running");
            }
            state = State.RUNNING;
        }
        Log.i(TAG, "Running ..");
        try {
            while (getState() == State.RUNNING) {
                step();
            }
            Log.i(TAG, "Stopping mState=" + getState());
        } catch (Exception e) {
            Log.w(TAG, "Run ending due to exception: " + e.getMessage(), e);
            Listener listener = getListener();
            if (listener != null) {
                listener.onRunError(e);
            }
        } finally {
            // Resets to STOPPED on every exit path, so run can be called again later.
            synchronized (this) {
                state = State.STOPPED;
            }
        }
    }

    private void step() throws IOException {
        // Reads into the whole 4096-byte backing array; the ByteBuffer's position and limit are
        // not used for reading.
        int len = port.read(readBuffer.array(), READ_WAIT_MILLIS);
        if (len > 0) {
            Listener listener = getListener();
            if (listener != null) {
                byte[] data = readBuffer.array();
                for (int i = 0; i < len; i++) {
                    listener.onNewByte(data[i] & 0xFF);
                }
            }
        }

        byte[] outBuff = null;
        synchronized (writeBuffer) {
            // position counts the bytes queued since the last drain. For example, writes of 3 and
            // 5 bytes leave position 8, so 8 bytes are copied out and the buffer is cleared. The
            // port write happens outside the lock, so writers are not blocked during the transfer.
            if (writeBuffer.position() > 0) {
                outBuff = new byte[writeBuffer.position()];
                writeBuffer.rewind();
                writeBuffer.get(outBuff, 0, outBuff.length);
                writeBuffer.clear();
            }
        }
        if (outBuff != null) {
            port.write(outBuff, WRITE_WAIT_MILLIS);
        }
    }
}
