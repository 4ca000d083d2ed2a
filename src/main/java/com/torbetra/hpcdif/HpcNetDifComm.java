/*
 * Connects to a differential-correction server over TCP or UDP, logs in, and exchanges correction
 * data and position sentences with it. Over TCP it sends an NTRIP-style HTTP request on the
 * inherited stream connection. Over UDP it sends a "$GL" login frame to the configured host and
 * port and reads the protocol version and a data port from the reply. It then connects a datagram
 * socket to that data port, where "$GM" data frames and "$GH" heartbeats built by getHexCmd are
 * sent. Callers are expected to call open, then logIn (reconnect does both), then the send and
 * receive methods, then close. Connection progress goes to a list of listeners, and a separate
 * online/exception/offline status goes to one listener, both at once and every 30 seconds while
 * online.
 */
package com.torbetra.hpcdif;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Base64;

import com.torbetra.bluetooth.NetWorkComm;
import com.torbetra.bluetooth.NetWorkComm.ProtocolType;
import com.torbetra.util.BitConverter;
import com.torbetra.util.CommUtils;
import com.torbetra.util.L;
import com.torbetra.util.Logger;
import com.torbetra.util.NetworkHelper;
import com.torbetra.util.U;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HpcNetDifComm extends NetWorkComm {

    /**
     * Receive timeout in milliseconds for every UDP socket created here, so each receive call
     * blocks at most 5 seconds before throwing SocketTimeoutException.
     */
    public static final int UDP_TIMEOUT = 5000;

    /**
     * 服务器通讯状态定义
     * */
    public final static int STATUS_ONLINE = 0;		// 在线
    public final static int STATUS_EXCEPTION = 1;	// 异常
    public final static int STATUS_OFFLINE = 2;		// 离线

    /**
     * Initial value of mStatus; because it matches none of the three real states, the first
     * setRefServerStatus call always counts as a change and notifies.
     */
    public final static int STATUS_UNKNOWN = 255;

    /**
     * 模拟的GGA
     * */
    public final static String GGA_MSG = "$GPGGA,031910.00,2308.3445,N,11320.1198,E,1,11,0.8,62.4,M,-6.5,M,,*4F\r\n";

    /**
     * Needed for network-type queries, the Wi-Fi multicast lock and status notifications.
     */
    private Context mContext;
    private ProtocolType mProtocolType = ProtocolType.TCP;
    /**用户and密码*/
    private String mUserAndPassword = "";
    /**工作组-基站*/
    private String mCorsNode = "";
    /**udp服务器端口*/
    private int mUdpPort = 9000;
    /**连接状态*/
    private ConnectServerState mState = ConnectServerState.NONE;
    /**
     * Listeners are stored without duplicates (see addOnConnectingListener) and called in the
     * order they were added.
     */
    private List<OnServerConnectingListener> mConnectingListeners = new ArrayList<OnServerConnectingListener>();
    private boolean mIsRover = true;	// 是否移动站
    private boolean mGroupByBaseSN = false;	// 是否是基站分工作组
    /** UDP协议版本 */
    protected int mCommandVersion = 310;
    /**
     * Start of the current status period; it is read and written by the notify timer thread as
     * well as the caller's thread, hence volatile.
     */
    private volatile Date mChangeTime = new Date();	//通讯状态改变的时间
    private volatile int mStatus = STATUS_UNKNOWN;	//通讯状态
    /**
     * In UDP mode this first holds an unconnected socket from open() used for login, and after
     * udpConnect a socket connected to mHost:mUdpPort that sendGM, sendDiffData, receiveGprsData
     * and sendHeartBeat rely on.
     */
    private DatagramSocket mUdpSocket;
    /**
     * Non-null only while the status is online; it periodically re-sends the status notification.
     */
    private Timer mNotifyTimer;
    /**
     * Created lazily on Wi-Fi in logIn and released in logIn, close, or when a UDP login fails.
     */
    private WifiManager.MulticastLock mLock;

    private OnServerConnectionChangedListener mOnServerChangedListener;

    public HpcNetDifComm(Context mContext, String host, int port, ProtocolType mProtocolType,
                         boolean isRover) {
        super(host, port);
        this.mContext = mContext;
        this.mProtocolType = mProtocolType;
        this.mIsRover = isRover;
    }

    /**
     * XORs len bytes starting at start; for example the two bytes '$' (0x24) and 'G' (0x47) give
     * 0x63, and len 0 gives 0.
     */
    private byte checkXOR(byte[] buffer, int start, int len) {
        byte xor = 0;
        for (int i = start; i < len + start; i++) {
            xor = (byte) (xor ^ buffer[i]);
        }
        return xor;
    }

    /**
     * Builds a UDP frame: '$', two command letters, user ID in bytes 3-6, base ID in bytes 7-10,
     * content length, header checksum, content checksum, then a 2-byte protocol version followed
     * by the command bytes, ending with CR LF. Versions above 310 use a 2-byte length at 11-12 and
     * header checksum at 13, while older versions use one length byte at 11 and checksum at 12.
     * For example a "GL" frame with one command byte at version 320 is 20 bytes long with length
     * field 3.
     */
    private byte[] getHexCmd(String cmdType, byte[] cmd, int cmdLen,
                             int uID, int baseID, int baseIndex, short commandVersion) {
        byte[] values;
        byte fix = 0;
        // 用户ID占4个字节；
        // 基站ID占4个字节；

        if (cmdLen >= 0) {
            // The two extra content bytes hold the protocol version, which is why the length field
            // is always 2 + cmdLen.
            fix = 2;

            if (commandVersion > 310) {
                values = new byte[16 + fix + cmdLen + 1];
            } else {
                values = new byte[15 + fix + cmdLen + 1];
            }
        } else {
            if (commandVersion > 310) {
                values = new byte[16];
            } else {
                values = new byte[15];
            }
        }

        values[0] = '$';
        values[1] = (byte) cmdType.charAt(0);
        values[2] = (byte) cmdType.charAt(1);

        // A zero user ID leaves bytes 3-6 as zero.
        if (uID != 0) {	// 用户ID
            byte[] bytes = com.torbetra.util.BitConverter.intTobyteArray(uID);
            BitConverter.swap(bytes);
            System.arraycopy(bytes, 0, values, 3, bytes.length);
        }

        if (mGroupByBaseSN) {	// 分工作组
            if (commandVersion > 310) {
                byte[] bytes = com.torbetra.util.BitConverter.intTobyteArray(baseID);
                BitConverter.swap(bytes);
                System.arraycopy(bytes, 0, values, 7, bytes.length);
            } else {
                // Old format splits the decimal base ID into parts: for 1234567 it writes 123 as a
                // short into bytes 7-8, 45 into byte 9 and 67 into byte 10.
                byte[] bytes = com.torbetra.util.BitConverter.shortTobyteArray((short) (baseID / 10000));
                BitConverter.swap(bytes);
                System.arraycopy(bytes, 0, values, 7, bytes.length);

                values[7 + bytes.length] = (byte) (baseID / 100 % 100);
                values[8 + bytes.length] = (byte) (baseID % 100);
            }

        } else {	// 不分工作组

            // When not grouped, a zero base ID leaves bytes 7-10 as zero.
            if (baseID != 0) {
                if (commandVersion > 310) {
                    // Appends the index as three decimal digits to the base ID text, so base ID 12
                    // with index 5 becomes 12005 before being written into bytes 7-10.
                    int serBaseId = U.toInt(baseID + String.format(
                            "%03d", baseIndex));

                    byte[] bytes = com.torbetra.util.BitConverter.intTobyteArray(serBaseId);
                    BitConverter.swap(bytes);
                    System.arraycopy(bytes, 0, values, 7, bytes.length);
                } else {
                    // Old ungrouped format: base ID 123456 gives short 123 in bytes 7-8, the low
                    // three digits 456 cast to a byte in byte 9, and the index in byte 10.
                    byte[] bytes = com.torbetra.util.BitConverter.shortTobyteArray((short) (baseID / 1000));
                    BitConverter.swap(bytes);
                    System.arraycopy(bytes, 0, values, 7, bytes.length);

                    values[7 + bytes.length] = (byte) (baseID % 1000);
                    values[8 + bytes.length] = (byte) baseIndex;
                }
            }

        }

        // 内容信息长度（内容长度加2），高位在前低位在后
        if (commandVersion > 310) {
            byte[] bytes = com.torbetra.util.BitConverter.shortTobyteArray((short) (2 + cmdLen));
            BitConverter.swap(bytes);
            System.arraycopy(bytes, 0, values, 11, bytes.length);

            // 固定信息＋内容信息校验和
            values[13] = checkXOR(values, 0, 13);

        } else {
            values[11] = (byte) (2 + cmdLen);

            // 固定信息＋内容信息校验和
            values[12] = checkXOR(values, 0, 12);
        }

        // 固定信息校验和所在位置
        int sumIndex = commandVersion > 310 ? 13 : 12;

        if (cmdLen >= 0) {
            byte[] src = new byte[fix + cmdLen];
            byte[] ver = com.torbetra.util.BitConverter.shortTobyteArray(commandVersion);
            BitConverter.swap(ver);

            src[0] = ver[0];
            src[1] = ver[1];

            // Only GL and GM copy command bytes; for GH the content after the version stays
            // zero-filled, so its length is decided only by cmdLen.
            if ("GL".equals(cmdType)) {
                src[2] = cmd[0];

            } else if ("GH".equals(cmdType)) {
                // 心跳包没有内容
            } else if ("GM".equals(cmdType)) {
                // Reads cmdLen bytes from cmd, so cmd must be at least that long.
                for (int i = 0; i < cmdLen; i++) {
                    src[fix + i] = cmd[i];
                }
            }
            // 内容信息校验和
            values[sumIndex + 1] = checkXOR(src, 0, src.length);

            // 协议版本及CMD内容
            System.arraycopy(src, 0, values, sumIndex + 2, src.length);

            // 回车及换行
            values[sumIndex + 2 + src.length] = 0x0D;
            values[sumIndex + 3 + src.length] = 0x0A;


        } else {

            // 回车及换行
            values[values.length - 2] = 0x0D;
            values[values.length - 1] = 0x0A;

        }

        return values;
    }

    /**
     * 通知服务器状态变化
     * */
    final void notifyServerConnectionChange() {
        // startTime is the beginning of the current status period and endTime is now, so the
        // listener gets the span covered by this report.
        String startTime = U.getTime("yyyy/MM/dd HH:mm:ss.SSS", mChangeTime);
        String endTime = U.getTime("yyyy/MM/dd HH:mm:ss.SSS", new Date());

        int operator = NetworkHelper.getOperator(mContext);
        String type = NetworkHelper.GetType(mContext);
        int netType = 0xFF;

        // Maps the helper's network-type text to the codes documented on the listener; any other
        // text stays 0xFF.
        if(type.equals("2G")){
            netType = 0x00;
        } else if(type.equals("3G")) {
            netType = 0x01;
        } else if(type.equals("4G")) {
            netType = 0x02;
        } else if(type.equals("WIFI")) {
            netType = 0x03;
        }

        if(mOnServerChangedListener != null) {
            mOnServerChangedListener.onChange(mStatus, startTime, endTime, operator, netType);
        }

    }

    /**
     * 通过UDP发送数据
     * @param buffer 待发送数据
     * @throws IOException 网络没有打开等异常
     * */
    private void sendGM(byte[] buffer) throws IOException {

        // The combined credential string must contain ':' or vals[1] throws; both parts and
        // mCorsNode are parsed as integers for the frame header.
        String[] vals = mUserAndPassword.split(":");

        byte[] msg = getHexCmd("GM",
                buffer, buffer.length, U.toInt(vals[0]),
                U.toInt(vals[1]), U.toInt(mCorsNode),
                (short) mCommandVersion);

        // The packet carries no address, so it only works on a socket already connected by
        // udpConnect.
        DatagramPacket datagramPacket = new DatagramPacket(msg, msg.length);
        mUdpSocket.send(datagramPacket);
    }

    private boolean sendNamePassword() {
        // Relies on open() having run, which for UDP also creates the socket used below.
        if (!isOpen()) {
            return false;
        }

        try {
            if (mProtocolType == ProtocolType.TCP) {
                // The credential string is sent Base64-encoded as HTTP Basic authorization; a
                // rover sends GET to the node path and a base station sends POST.
                String base64 = toBase64(mUserAndPassword);

                String Content;

                if (mIsRover) {
                    Content = "GET /" + mCorsNode + " HTTP/1.1\r\n";
                    Content += "User-Agent: NTRIP SampleClient\r\n";
                    Content += "Accept: */*\r\nConnection: close\r\n";
                    Content += "Authorization: Basic " + base64 + "\r\n";
                    Content += "\r\n";
                } else {
                    Content = "POST /" + mCorsNode + " HTTP/1.1\r\n";
                    Content += "User-Agent: NTRIP SampleClient\r\n";
                    Content += "Accept: */*\r\nConnection: close\r\n";
                    Content += "Authorization: Basic " + base64 + "\r\n";
                    Content += "\r\n";
                }

                // Result is discarded; the read loop below gets its data by polling available().
                getInputStream().available();
                write(Content);
                long tick = System.currentTimeMillis();

                // Replies build up across reads so a status line split over several reads is still
                // matched; the buffer is cleared before a resend.
                ArrayList<Byte> data = new ArrayList<Byte>(1024);
                int resend = 1;
                // Busy-polls without sleeping; after 15 seconds with no verdict the request is
                // sent once more, and a second 15-second timeout returns false.
                while (true) {

                    long delta = System.currentTimeMillis() - tick;
                    if (delta > 15000) {
                        if (resend >= 2) {
                            return false;
                        } else {
                            data.clear();

                            tick = System.currentTimeMillis();
                            write(Content);

                            resend++;
                        }
                    }

                    int leng = getInputStream().available();
                    if (leng > 0) {
                        byte[] buffer = new byte[leng];
                        read(buffer);
                        CommUtils.appendList(data, buffer);
                        String temp = new String(CommUtils.toByteArray(data),
                                "US-ASCII");
                        // "ICY 200 OK" anywhere in the reply means success, and a later "401"
                        // anywhere means rejection; any other reply keeps polling until the
                        // timeout.
                        int ok = temp.indexOf("ICY 200 OK");
                        if (ok >= 0) {
                            return true;
                        }
                        ok = temp.indexOf("401");
                        if (ok >= 0) {
                            return false;
                        }
                    }
                }
            } else if(mProtocolType == ProtocolType.UDP) {
                try {
                    String[] vals = mUserAndPassword.split(":");

                    byte[] buf = new byte[1];
                    // The single GL command byte says whether this client is a rover (1) or a base
                    // station (0).
                    if(mIsRover) {
                        buf[0] = 0x01;

                    } else {
                        buf[0] = 0x00;

                    }

                    // The first login is always built as version 320 so the server can answer with
                    // its own version and data port.
                    byte[] bytes = getHexCmd("GL",
                            buf,
                            buf.length, U.toInt(vals[0]),
                            U.toInt(vals[1]),
                            U.toInt(mCorsNode),
                            (short) 320);

                    // Login goes to the configured port mPort, not to mUdpPort; the reply gives
                    // the data port.
                    InetAddress host = InetAddress.getByName(mHost);
                    DatagramPacket packet =
                            new DatagramPacket(bytes, bytes.length, host, mPort);

                    byte[] bytes2 = new byte[1024];
                    DatagramPacket packet2 = new DatagramPacket(bytes2, bytes2.length,
                            host, mPort);

                    int k = 0;
                    boolean bRet = false;
                    // k only advances when send or receive throws, for example on the 5-second
                    // receive timeout. A reply without "$GL" causes another send without using one
                    // of the three attempts.
                    while (k < 3 && !bRet) {
                        mUdpSocket.send(packet);
                        Thread.sleep(300);
                        try {
                            mUdpSocket.receive(packet2);
                            for(int i = 0; i < packet2.getLength(); i++) {
                                // Needs more than 18 bytes from the match onward so the port bytes
                                // read below stay inside the received data.
                                if(packet2.getLength() - i <= 18) {
                                    break;
                                }
                                if(packet2.getData()[i] == '$' &&
                                        packet2.getData()[i + 1] == 'G' &&
                                        packet2.getData()[i + 2] == 'L') {
                                    // The version is read from bytes i+15..i+16 and the port from
                                    // i+18..i+19, high byte first. Bytes 0x01,0x40 give version
                                    // 320, and 0x23,0x28 give port 9000.
                                    if(packet2.getLength() - i >= 20) {	// 应答中带协议版本
                                        mCommandVersion = (packet2.getData()[i + 16] & 0xFF) +
                                                (packet2.getData()[i + 15] & 0xFF) * 256;
                                        mUdpPort = (packet2.getData()[i + 19] & 0xFF) +
                                                (packet2.getData()[i + 18] & 0xFF) * 256;
                                        bRet = true;
                                        break;
                                    }
                                    // Shorter replies are treated as version 310 with the port one
                                    // byte earlier, at i+17..i+18.
                                    mCommandVersion = 310;
                                    mUdpPort = (packet2.getData()[i + 18] & 0xFF) +
                                            (packet2.getData()[i + 17] & 0xFF) * 256;
                                    bRet = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            k++;	// 休眠，继续发送
                            e.printStackTrace();
                        }
                    }

                    if (!bRet) {
                        return bRet;
                    }

                    // A server below version 320 is asked again with a GL frame in its own header
                    // layout, and the data port is taken from that second reply.
                    if(mCommandVersion < 320) {
                        byte[] bytes_ = getHexCmd("GL", buf, buf.length, U.toInt(vals[0]),
                                U.toInt(vals[1]), U.toInt(mCorsNode),
                                (short) mCommandVersion);
                        host = InetAddress.getByName(mHost);
                        packet = new DatagramPacket(bytes_, bytes_.length, host, mPort);

                        bytes2 = new byte[1024];
                        packet2 = new DatagramPacket(bytes2, bytes2.length, host, mPort);

                        k = 0;
                        bRet = false;
                        while (k < 3 && !bRet) {
                            mUdpSocket.send(packet);
                            Thread.sleep(300);
                            try {
                                mUdpSocket.receive(packet2);
                                for(int i = 0; i < packet2.getLength(); i++) {
                                    if(packet2.getLength() - i <= 18) {
                                        break;
                                    }
                                    if(packet2.getData()[i] == '$' &&
                                            packet2.getData()[i + 1] == 'G' &&
                                            packet2.getData()[i + 2] == 'L') {
                                        mUdpPort = (packet2.getData()[i + 18] & 0xFF) +
                                                (packet2.getData()[i + 17] & 0xFF) * 256;
                                        bRet = true;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                k++;	// 休眠，继续发送
                                e.printStackTrace();
                            }
                        }
                    }

                    return bRet;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置服务器通讯状态，状态变化时通知监听器：<br>
     * 正常 0<br>
     * 异常 1<br>
     * 离线 2<br>
     * 在线时启动定时通知，异常或离线时停止定时通知
     * @param status 状态
     */
    private void setRefServerStatus(int status) {
        // Only a change of status notifies or touches the timer; repeating the current status does
        // nothing.
        if(mStatus != status) {
            this.mStatus = status;

            // Reset before notifying, so the immediate notification reports a start time and end
            // time that are nearly equal.
            mChangeTime = new Date();	// 更新时间

            // 及时上传当前的状态
            notifyServerConnectionChange();

            switch (status) {
                case HpcNetDifComm.STATUS_ONLINE:	// 在线
                    if(mNotifyTimer == null) {
                        mNotifyTimer = new Timer();
                        // First run is 30 seconds after going online, then every 30 seconds. Each
                        // run advances mChangeTime, so each report covers the time since the
                        // previous one.
                        mNotifyTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Date change = new Date();
                                if ((change.getTime() - mChangeTime.getTime()) > 1000) {
                                    mChangeTime = change;

                                    notifyServerConnectionChange();
                                }
                            }
                        }, 30000, 30000);
                    }
                    break;
                case HpcNetDifComm.STATUS_EXCEPTION:	// 网络异常
                case HpcNetDifComm.STATUS_OFFLINE:	// 离线
                    // Leaving the online state stops periodic reports; the immediate notification
                    // above still went out.
                    if(mNotifyTimer != null) {
                        mNotifyTimer.cancel();
                        mNotifyTimer = null;
                    } else {
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * 将明文转化为base64编码
     * @param mIDAndPassword	明文
     * @return	base64编码
     */
    private String toBase64(String mIDAndPassword) {
        try {
            // Base64.NO_WRAP keeps the output on one line so it fits in a single header line; if
            // UTF-8 were unsupported an empty string would be sent.
            byte[] data = mIDAndPassword.getBytes("UTF-8");
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 建立UDP通讯服务，及登陆验证
     * @return 是否成功
     * */
    private boolean udpConnect() {
        try {
            // Replaces the login socket with one connected to the data port learned during login.
            // sendGM sends the fixed GGA sentence on it as the first data frame.
            mUdpSocket = new DatagramSocket();
            mUdpSocket.setSoTimeout(UDP_TIMEOUT);
            mUdpSocket.connect(InetAddress.getByName(mHost), mUdpPort);

            sendGM(GGA_MSG.getBytes("US-ASCII"));

            // Any failure, including a missing ':' in the credentials, leaves the connection
            // marked closed and the socket closed.
            mIsOpen = mUdpSocket.isConnected();

        } catch (Exception e) {
            mIsOpen = false;
            if (mUdpSocket != null) {
                mUdpSocket.close();
            }
        }

        return mIsOpen;
    }

    /**
     * 添加监听服务器连接状态变化对象
     * @param mListener 服务器连接状态变化监听器
     */
    public void addOnConnectingListener(OnServerConnectingListener mListener) {
        if (!this.mConnectingListeners.contains(mListener)) {
            this.mConnectingListeners.add(mListener);
        }
    }

    @Override
    public void close() {
        cutConnect();

        // After closing, progress falls back to NETWROK_ENABLED if a network is still available,
        // else NONE.
        setStatus(NetworkHelper.isAvailable(mContext)?ConnectServerState.NETWROK_ENABLED:ConnectServerState.NONE);
        setRefServerStatus(HpcNetDifComm.STATUS_OFFLINE);

        if (mLock != null && mLock.isHeld()) {
            mLock.release();
        }
    }

    /**
     * 断开与服务器的连接
     * @return 是否成功
     * */
    protected boolean cutConnect() {
        if (mProtocolType == ProtocolType.TCP) {
            super.close();
        } else if (mProtocolType == ProtocolType.UDP) {
            // Does nothing when the socket is absent or already marked closed; the result is then
            // simply whether mIsOpen is false.
            if (mUdpSocket != null && mIsOpen) {
                try {
                    mUdpSocket.disconnect();
                    mUdpSocket.close();
                    mUdpSocket = null;

                    mIsOpen = false;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return !mIsOpen;
    }

    /**
     * 获取通信方式
     * @return 通信方式
     */
    public ProtocolType getProtocolType() {
        return this.mProtocolType;
    }

    /**
     * 获取当前状态
     * @return 当前状态
     */
    public ConnectServerState getState() {
        return this.mState;
    }

    /**
     * 进行登陆验证<br>
     * TCP方式发送NTRIP请求（{@link HpcNetDifComm#mIsRover}为true时为GET，否则为POST），
     * 收到"ICY 200 OK"为成功，收到"401"为失败；
     * <p>
     * UDP方式发送GL登陆命令获取数据端口，再建立UDP连接并向服务器发送一条模拟的GGA信息。
     * </p>
     *
     * @return 登陆是否成功
     */
    public boolean logIn() {

        // A lock left over from a previous login is released first; the try keeps a release
        // failure from stopping the login.
        if(mLock != null) {
            try {
                mLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean bRet = false;
        if (mProtocolType == ProtocolType.TCP) {
            // 节点为"#007"时跳过验证
            if (mCorsNode.equals("#007") || sendNamePassword()) {
                bRet = true;
            }
        } else if (mProtocolType == ProtocolType.UDP) {

            int netType = NetworkHelper.getNetworkType(mContext);
            // On Wi-Fi a multicast lock is held during the UDP session and released again if login
            // fails.
            if(netType == ConnectivityManager.TYPE_WIFI) {
                if(mLock == null) {
                    WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                    mLock = wifiManager.createMulticastLock("test wifi");
                }

                mLock.acquire();
            }

            // The order matters: login on the socket from open(), close it, then connect a new
            // socket to the data port learned during login.
            if (sendNamePassword()) {
                if (cutConnect()) {
                    if (udpConnect()) {
                        bRet = true;
                    }
                }
            }

            if (!bRet) {
                if(mLock != null) {
                    try {
                        mLock.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Only success changes state; a failed login leaves both the progress state and the status
        // untouched.
        if (bRet) {
            setStatus(ConnectServerState.LOG_IN);
            setRefServerStatus(HpcNetDifComm.STATUS_ONLINE);
        }
        return bRet;
    }

    /**
     * 连接服务器
     * @return 是否成功
     */
    @Override
    public boolean open() {
        if (mProtocolType == ProtocolType.TCP) {
            super.open();
        } else if (mProtocolType == ProtocolType.UDP) {
            try {
                // Any previous socket is closed first so repeated open calls don't leak sockets.
                if (mUdpSocket != null) {
                    mUdpSocket.close();
                }
                mUdpSocket = new DatagramSocket();
                mUdpSocket.setSoTimeout(UDP_TIMEOUT);

                // For UDP, "open" only means a network is available; the server is first contacted
                // in logIn.
                mIsOpen = NetworkHelper.isAvailable(mContext);

            } catch (Exception e) {
                mIsOpen = false;
                e.printStackTrace();
            }
        }

        setStatus(mIsOpen?ConnectServerState.SERVER_CONN:ConnectServerState.PRE_SERVER_CONN);
        return mIsOpen;
    }

    /**
     * Returns the number of bytes read. Over UDP it returns 0 when no datagram arrives within 5
     * seconds and -2 on other I/O errors or when not open.
     */
    public int receiveGprsData(byte[] bytes) {
        if (!isOpen()) {
            return -2;
        }

        if(mProtocolType == ProtocolType.TCP) {
            return read(bytes);
        }

        DatagramPacket packet = new DatagramPacket(bytes, bytes.length);
        try {
            mUdpSocket.receive(packet);
            return packet.getLength();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -2;
        }

    }

    /**
     * 重新连接服务器
     * @return 是否成功
     */
    @Override
    public boolean reconnect() {

        boolean isConnect = false;

        // Reported first so the online timer stops while reconnecting.
        setRefServerStatus(HpcNetDifComm.STATUS_EXCEPTION);	// 通知网络异常

        try {
            // Up to three open attempts, each after a 200 ms pause.
            for (int i = 0; i <= 2 && !isConnect; i++) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                isConnect = open();
            }
        } catch (Exception ex) {
            return false;
        }

        if (!isConnect) {
            Logger
                    .append("Fail to connect the server.",
                            false);
            return false;
        } else {
            Logger.append(
                    "Succeed to connect the server.",
                    false);
        }

        // A failed login after a successful open drops the connection again so the object is not
        // left half-connected.
        if(!logIn()){
            if(isOpen()) {
                cutConnect();
            }
            Logger.append("Fail to log in.",
                    false);
            return false;
        } else {
            L.i("-_- .... " + mUserAndPassword.split(":")[0]);
            L.i("-_- .... " + mCorsNode);

            Logger.append(
                    "Succeed to log in.", false);
            return true;
        }
    }

    /**
     * 移除监听服务器连接状态变化对象
     * @param mListener 服务器连接状态变化监听器
     */
    public void removeOnConnectingListener(OnServerConnectingListener mListener) {
        this.mConnectingListeners.remove(mListener);
    }

    /**
     * 发送差分数据到服务器
     * @param bytes	差分数据
     * @return	是否成功
     */
    public boolean sendDiffData(byte[] bytes) {
        // Over UDP, an empty array sends nothing and still returns true.
        if(!isOpen()) {
            return false;
        }

        try {
            if (mProtocolType == ProtocolType.TCP) {
                // Over TCP the data is sent as one write with CR LF appended.
                byte[] tail = "\r\n".getBytes("US-ASCII");
                byte[] temp = Arrays.copyOf(bytes, bytes.length + tail.length);
                System.arraycopy(tail, 0, temp, temp.length - tail.length, tail.length);

                write(temp, 0, temp.length);
                return true;
            }

            String[] ids = mUserAndPassword.split(":");

            // 按每包239字节分包发送
            int ceil = (int) Math.ceil(bytes.length / 239d);
            // Splits the data into chunks of at most 239 bytes. For example 500 bytes gives 3
            // chunks of 239, 239 and 22, and 478 bytes gives 2 full chunks because the remainder
            // is 0.
            for(int i = 0; i < ceil; i++) {
                int max = 239;
                if(i == ceil - 1 && bytes.length % 239 != 0) {
                    max = bytes.length % 239;
                }

                byte[] buffer = new byte[max];
                System.arraycopy(bytes, i * 239, buffer, 0, buffer.length);

                byte[] msg = getHexCmd("GM", buffer, buffer.length, U.toInt(ids[0]),
                        U.toInt(ids[1]), U.toInt(mCorsNode),
                        (short) mCommandVersion);
                DatagramPacket datagramPacket = new DatagramPacket(msg, msg.length);
                mUdpSocket.send(datagramPacket);
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 发送GGA到服务器
     * @param mMessage 要发送的GGA信息
     * @return 是否成功
     */
    public boolean sendGGA(byte[] mMessage) {
        try {
            if (mProtocolType == ProtocolType.TCP) {
                byte[] tail = "\r\n".getBytes("US-ASCII");
                byte[] temp = Arrays.copyOf(mMessage, mMessage.length + tail.length);
                System.arraycopy(tail, 0, temp, temp.length - tail.length, tail.length);

                return write(temp, 0, temp.length);
            }

            // Over UDP the GGA sentence is sent unchanged inside a GM frame, without an extra CR
            // LF.
            sendGM(mMessage);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 发送UDP心跳包
     * @return 数据包服务器端口
     */
    public int sendHeartBeat() {
        // Returns 0 when not open or on any failure, 1 when a "$GH" reply came with no usable
        // port, otherwise the data port from the reply.
        if(!isOpen()){
            return 0;
        }

        int ret = 0;

        try {

            String[] vals = mUserAndPassword.split(":");

            // cmdLen 1 with an empty array makes a content block of the version plus one zero
            // byte, because GH content is never copied from cmd.
            byte[] bytes = getHexCmd("GH",
                    new byte[]{},	// 发送心跳包，没有参数
                    1, U.toInt(vals[0]),
                    U.toInt(vals[1]),
                    U.toInt(mCorsNode),
                    (short) mCommandVersion);

            InetAddress.getByName(mHost);
            DatagramPacket packet =
                    new DatagramPacket(bytes, bytes.length);

            byte[] bytes2 = new byte[1024];
            DatagramPacket packet2 = new DatagramPacket(bytes2, bytes2.length);

            int k = 0;
            // Up to three failed send or receive attempts; the loop ends on the first reply that
            // contains "$GH".
            while (k < 3 && ret == 0) {
                mUdpSocket.send(packet);
                Thread.sleep(300);
                try {
                    mUdpSocket.receive(packet2);
                    for(int i = 0; i < packet2.getLength(); i++) {
                        if(packet2.getData()[i] == '$' &&
                                packet2.getData()[i + 1] == 'G' &&
                                packet2.getData()[i + 2] == 'H') {
                            ret = 1;
                            break;
                        }
                    }
                } catch (Exception e) {
                    k++;	// 休眠，继续发送
                }
            }

            // For versions above 310 the port is at i+18..i+19, high byte first, and needs more
            // than 19 bytes from the match onward.
            if(mCommandVersion > 310) {
                for(int i = 0; i < packet2.getLength(); i++) {
                    if(packet2.getLength() - i <= 19) {
                        break;
                    }
                    if(packet2.getData()[i] == '$' &&
                            packet2.getData()[i + 1] == 'G' &&
                            packet2.getData()[i + 2] == 'H') {
                        return (packet2.getData()[i + 19] & 0xFF) +
                                (packet2.getData()[i + 18] & 0xFF) * 256;
                    }
                }
                return ret;
            }

            for(int i = 0; i < packet2.getLength(); i++) {
                if(packet2.getLength() - i <= 18) {
                    break;
                }
                // For older versions the one-byte length field at i+11 must be at least 5 before
                // the port at i+17..i+18 is trusted.
                if(packet2.getData()[i] == '$' &&
                        packet2.getData()[i + 1] == 'G' &&
                        packet2.getData()[i + 2] == 'H' &&
                        // 检验CMD的长度
                        (packet2.getData()[i + 11] & 0xFF) >= 5) {
                    return (packet2.getData()[i + 18] & 0xFF) +
                            (packet2.getData()[i + 17] & 0xFF) * 256;
                }
            }

        } catch (Exception e) {
            return 0;
        }

        return ret;

    }

    /**
     * 设置基站名称
     * @param bStaDevName	基站名称
     */
    public void setCorsNode(String bStaDevName) {
        this.mCorsNode = bStaDevName;
    }

    /**
     * 设置分工作组方式
     * @param groupType	工作组方式
     */
    public void setGroupType(int groupType) {
        // Only 1 selects grouping by base serial number; any other value turns it off and changes
        // the base-ID layout in getHexCmd.
        this.mGroupByBaseSN = groupType == 1;
    }

    /**
     * 设置用户名称和密码组合字符串
     * @param mUserAndPassword	用户名称和密码字符串
     */
    public void setIDAndBaseID(String mUserAndPassword) {
        // Same field as setUserAndPassword and setIDAndCityNumber; the last call wins, and the
        // value must contain ':' for UDP frames.
        this.mUserAndPassword = mUserAndPassword;
    }

    /**
     * 设置用户名称和密码组合字符串
     * @param idAndCityNumber	用户名称和密码字符串
     */
    public void setIDAndCityNumber(String idAndCityNumber) {
        this.mUserAndPassword = idAndCityNumber;
    }

    public void setOnServerChangedListener(OnServerConnectionChangedListener mOnServerChangedListener) {
        this.mOnServerChangedListener = mOnServerChangedListener;
    }

    /**
     * 设置当前状态
     * @param mState 当前状态
     */
    protected void setStatus(ConnectServerState mState) {
        // Listeners are called synchronously on the caller's thread and only when the state
        // actually changes.
        if(this.mState != mState){
            this.mState = mState;

            for (OnServerConnectingListener temp : mConnectingListeners) {
                temp.OnServerConnecting(mState);
            }
        }

    }

    /**
     * 设置用户名称和密码组合字符串
     * @param mUserAndPassword	用户名称和密码字符串
     */
    public void setUserAndPassword(String mUserAndPassword) {
        this.mUserAndPassword = mUserAndPassword;
    }

    /**
     * 设置工作组
     * @param mWorkNode	工作组
     */
    public void setWorkGroup(String mWorkNode) {
        // Shares the field with setCorsNode: the TCP request path and the base index in UDP
        // frames, so it must parse as an integer for UDP.
        this.mCorsNode = mWorkNode;
    }

    /**
     * 连接服务器的进度，按先后排列（序号用作消息参数）
     */
    public enum ConnectServerState {
        NONE,
        NETWROK_ENABLED,
        PRE_SERVER_CONN,
        SERVER_CONN,
        LOG_IN,
        DONE
    }

    /**
     * 连接进度变化
     */
    public interface OnServerConnectingListener {
        void OnServerConnecting(ConnectServerState state);
    }

    /**
     * 服务器通讯状态变化，及在线期间的定时通知
     */
    public interface OnServerConnectionChangedListener {
        /**
         * @param status    STATUS_ONLINE、STATUS_EXCEPTION或STATUS_OFFLINE
         * @param startTime 状态开始时间
         * @param endTime   通知时间
         * @param operator  运营商
         * @param netType   网络类型：0x00 2G，0x01 3G，0x02 4G，0x03 WIFI，0xFF其他
         */
        void onChange(int status, String startTime, String endTime, int operator, int netType);
    }

}
