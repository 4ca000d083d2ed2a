/*
 * Manages one shared TCP connection to the cloud server, framing outgoing packets and rejoining
 * incoming ones. connect opens a socket and increments mConnid. send writes an 8-byte big-endian
 * header, then the payload. updateReceive is called with the socket and connid it started with; it
 * reads bytes into mPending and passes each complete packet to CloudClient.handleResponse, keeping
 * any partial one. The connid check makes a receiver from an older connection stop using the
 * buffer after a reconnect.
 */
package com.torbetra.network;

import com.torbetra.cloud.CloudClient;
import com.torbetra.util.BitConverter;
import com.torbetra.util.L;
import com.cn.jalnevel.functionblocks.network.HostSetting;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * 云中心TCP连接。每个数据包：命令码（4字节）+ 内容长度（4字节）+ 内容，整数高位在前。
 */
public class TorbetraService {
    public static final String HOST = "203.0.113.10";
    public static final int PORT = 9100;
    private static final int CONNECT_TIMEOUT = CloudClient.CONNECT_TIMEOUT;
    private static final int HEAD_LENGTH = 8;

    private static TorbetraService mTorbetraService;

    /** 当前连接 */
    public Socket mDelegate;
    /** 连接序号，每次建立连接加1 */
    public int mConnid;
    /**
     * Received bytes that do not yet form a whole packet; cleared on each new connection.
     */
    private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();

    public static synchronized TorbetraService getTorbetraService() {
        if (mTorbetraService == null) {
            mTorbetraService = new TorbetraService();
        }
        return mTorbetraService;
    }

    public synchronized boolean isConnected() {
        return mDelegate != null && mDelegate.isConnected() && !mDelegate.isClosed();
    }

    /**
     * 未连接时建立连接
     */
    public synchronized boolean connect() {
        // An open socket is reused, so repeated calls neither reconnect nor reset state.
        if (isConnected()) {
            return true;
        }
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(HostSetting.host(HOST), HostSetting.port(PORT)), CONNECT_TIMEOUT);
            socket.setSoTimeout(CloudClient.READ_TIMEOUT);
            mDelegate = socket;
            // The new number makes receivers still holding the old one return without writing into
            // the fresh buffer.
            mConnid++;
            mPending.reset();
            return true;
        } catch (Exception e) {
            L.e("TorbetraService connect: " + e);
            // No socket is kept on failure, so isConnected reports false.
            mDelegate = null;
            return false;
        }
    }

    public synchronized void close() {
        try {
            if (mDelegate != null) {
                mDelegate.close();
            }
        } catch (Exception e) {
            L.e("TorbetraService close: " + e);
        }
        // mConnid is unchanged here; receivers stop instead through their isClosed check.
        mDelegate = null;
    }

    /**
     * 发送一个数据包
     */
    public synchronized boolean send(int cmd, byte[] payload) {
        if (!isConnected()) {
            return false;
        }
        if (payload == null) {
            payload = new byte[0];
        }
        try {
            // Example: command 1 with an empty payload is the 8 bytes 00 00 00 01 00 00 00 00.
            byte[] packet = new byte[HEAD_LENGTH + payload.length];
            System.arraycopy(BitConverter.intTobyteArray(cmd, false), 0, packet, 0, 4);
            System.arraycopy(BitConverter.intTobyteArray(payload.length, false), 0, packet, 4, 4);
            System.arraycopy(payload, 0, packet, HEAD_LENGTH, payload.length);
            OutputStream out = mDelegate.getOutputStream();
            out.write(packet);
            out.flush();
            return true;
        } catch (Exception e) {
            L.e("TorbetraService send: " + e);
            return false;
        }
    }

    /**
     * 读取连接上已到达的数据，把其中完整的数据包交给CloudClient处理。
     *
     * @param delegate 连接
     * @param connid   连接序号，与当前连接不符时不处理
     * @param timeout  无数据时最多等待的毫秒数，0为不等待
     */
    public void updateReceive(Socket delegate, int connid, int timeout) {
        if (delegate == null || delegate.isClosed() || connid != mConnid) {
            return;
        }
        try {
            InputStream in = delegate.getInputStream();
            long end = System.currentTimeMillis() + timeout;
            // Waits outside the lock in 10 ms steps, so send and connect are not blocked; a
            // timeout of 0 skips the wait.
            while (in.available() <= 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            int available = in.available();
            if (available > 0) {
                byte[] buf = new byte[available];
                // Reading at most the reported count keeps the call from waiting for more data.
                int len = in.read(buf);
                if (len > 0) {
                    synchronized (this) {
                        if (connid != mConnid) {
                            return;
                        }
                        mPending.write(buf, 0, len);
                    }
                }
            }
        } catch (Exception e) {
            // A read error returns before parsing; bytes already buffered stay for the next call.
            L.e("TorbetraService receive: " + e);
            return;
        }
        byte[] data;
        synchronized (this) {
            if (connid != mConnid) {
                return;
            }
            data = mPending.toByteArray();
        }
        int pos = 0;
        // Example: 20 buffered bytes whose first header has length 8 give one 16-byte packet, and
        // the last 4 bytes are kept.
        while (data.length - pos >= HEAD_LENGTH) {
            int cmd = BitConverter.byteArrayToInt(data, pos, false);
            int len = BitConverter.byteArrayToInt(data, pos + 4, false);
            // A negative length or an incomplete payload stops parsing and keeps the bytes from
            // this header onward.
            if (len < 0 || data.length - pos - HEAD_LENGTH < len) {
                break;
            }
            byte[] payload = Arrays.copyOfRange(data, pos + HEAD_LENGTH, pos + HEAD_LENGTH + len);
            pos += HEAD_LENGTH + len;
            // Dispatching outside the lock keeps a slow handler from blocking send.
            CloudClient.getInstance().handleResponse(cmd, payload);
        }
        synchronized (this) {
            if (connid != mConnid) {
                return;
            }
            mPending.reset();
            // Only the unparsed tail remains for the next call.
            mPending.write(data, pos, data.length - pos);
        }
    }
}
