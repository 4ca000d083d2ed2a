/*
 * Opens a serial device through the native serial_port library and wraps its file descriptor in
 * one input stream and one output stream. It adds byte, char and line read/write helpers, plus
 * static natives that switch supply and GPIO lines. The constructor first makes sure the device
 * file is readable and writable, running chmod 666 under su if it is not. It then calls native
 * open, and a null descriptor aborts with IOException. Every read and write checks isConnected
 * first, so after setConnected(false) reads return 0 or null and writes do nothing instead of
 * throwing.
 */
package com.torbetra.uart;

import android.util.Log;

import com.torbetra.util.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 串口操作
 */
public class SerialPort {

    /**
     * Shared instance returned by getSerialPort; once set, later calls get it back whatever device
     * or baud rate they pass.
     */
    private static SerialPort mSerialPort;
    private FileDescriptor mFileDescripor = null;
    private FileInputStream mFileInputStream = null;
    private FileOutputStream mFileOutputStream = null;
    private BufferedReader mReader = null;
    private static final String TAG = "SerialPort";
    private boolean isConnected = false;

    public static native boolean SETVCC33LOW();

    public static native boolean SETVCC33HIGH();

    public static native boolean SETGPIO96HIGH();

    /**
     * 获取串口实例化对象
     */
    public static SerialPort getSerialPort(File device, int baudrate) {
        try {
            if (mSerialPort == null) {
                // An IOException from the constructor yields null, but the SecurityException from
                // the permission step is unchecked and reaches the caller.
                mSerialPort = new SerialPort(device, baudrate, 0/* flag */);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return mSerialPort;
    }


    public static native boolean SETGPIO96LOW();

    public static native boolean SETGPIO98HIGH();

    public static native boolean SETGPIO98LOW();


    /**
     * device ——设备文件名(如：/dev/ttyS0) baudrate ——波特率 flag ——串口标志
     *
     * @throws IOException
     */
    public SerialPort(File device, int baudrate, int flag) throws IOException {
        // 若设备文件不存在或不可读写, 设置chmod 666 /it是否为超级权限
        if (device == null) {
            Log.e(TAG, "device not null");
            throw new IOException();
        }

        if (!device.canRead() || !device.canWrite()) {
            try {
                // Spawns su and feeds it the chmod command followed by exit on stdin; waitFor
                // blocks until that shell ends, and a non-zero exit code or a file still not
                // readable and writable becomes a SecurityException.
                Process os = Runtime.getRuntime().exec("/system/bin/su");
                String cmd = "chmod 666 " + device.getAbsolutePath() + "\n"
                        + "exit\n";
                os.getOutputStream().write(cmd.getBytes());
                if ((os.waitFor() != 0) || !device.canRead()
                        || !device.canWrite()) {
                    throw new SecurityException();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure above, including that SecurityException and an interrupted waitFor,
                // is rethrown as a bare SecurityException, so the cause appears only in the
                // printed trace.
                throw new SecurityException();
            }
        }
        mFileDescripor = open(device.getAbsolutePath(), baudrate, flag);

        if (mFileDescripor == null) {// 文件打开失败
            L.i("SerialPort==native open returns null");
            throw new IOException();
        } else {
            isConnected = true;
        }
        // Both streams wrap the same descriptor, so reads and writes go to one open device.
        mFileInputStream = new FileInputStream(mFileDescripor);
        mFileOutputStream = new FileOutputStream(mFileDescripor);
        L.i("SerialPort==open isConnected : " + isConnected);
    }

    // open a serial port by path
    public native FileDescriptor open(String path, int baudrate, int flag);

    // close a serial port
    public native void close();

    static {
        // Runs when the class is first initialized, before any native method can be called; if the
        // library cannot be loaded, an UnsatisfiedLinkError is thrown then.
        System.loadLibrary("serial_port");
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    /**
     * 获取串口可读取的字节数目
     *
     * @return 串口可读字节数目
     * @throws IOException 串流异常
     */
    public int getAvailableByte() throws IOException {
        if (isConnected && mFileInputStream != null) {
            return mFileInputStream.available();
        } else {
            return 0;
        }
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public int read(byte[] pBuffer, int pOffset, int pCount) throws IOException {
        if (isConnected && mFileInputStream != null) {
            L.i("serial_port.read2::");
            // Returns what FileInputStream.read returns, which may be fewer than pCount bytes, or
            // -1 at end of stream; 0 comes back only when disconnected.
            pCount = mFileInputStream.read(pBuffer, pOffset, pCount);
            L.i("serial_port.read3::count==" + pCount);
            return pCount;
        } else {
            L.i("serial_port.read1::");
            return 0;
        }
    }

    public int read(char[] pBuffer, int pOffset, int pCount) throws IOException {
        if (isConnected && mFileInputStream != null) {
            // Neither the offset nor offset plus count may pass the end of the buffer.
            if (pOffset < 0 || pCount < 0 || pOffset > pBuffer.length
                    || pOffset + pCount > pBuffer.length) {
                throw new IndexOutOfBoundsException();
            }
            // The reader is created once and kept because it buffers bytes ahead of the caller; a
            // fresh reader per call would lose that read-ahead, and bytes it holds are not seen by
            // read(byte[]).
            if (mReader == null) {
                mReader = new BufferedReader(new InputStreamReader(
                        mFileInputStream));
            }
            return mReader.read(pBuffer, pOffset, pCount);
        } else {
            return 0;
        }
    }

    public String readExisting() throws IOException {
        if (isConnected && mFileInputStream != null) {
            // The char buffer is sized by the bytes available now, e.g. 5 bytes gives char[5];
            // with 0 available the result is an empty string, and Math.max turns a -1 result into
            // an empty string too.
            int availa = mFileInputStream.available();
            char[] buf = new char[availa];
            int count = read(buf, 0, availa);
            return new String(buf, 0, Math.max(count, 0));
        } else {
            return null;
        }

    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void write(String pData) throws IOException {
        if (isConnected) {
            if (mFileOutputStream == null) {
                return;
            }
            // Encodes with the platform default charset.
            mFileOutputStream.write(pData.getBytes());
        }
    }

    public void write(byte[] pBuffer, int pOffset, int pCount)
            throws IOException {
        if (isConnected) {
            if (mFileOutputStream == null) {
                return;
            }
            mFileOutputStream.write(pBuffer, pOffset, pCount);
            L.i("serial_port.write111::" + new String(pBuffer));
        }


    }


    public void writeLine(String pData) throws IOException {
        // Appends CR LF, so "AT" is sent as the bytes A, T, 13, 10.
        write(new String(pData + "\r\n"));
    }
}
