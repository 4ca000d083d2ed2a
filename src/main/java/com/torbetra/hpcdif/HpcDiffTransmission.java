/*
 * Runs a differential-correction session against a CORS server, handing most connection calls to
 * an HpcNetDifComm. After the socket is opened, start() launches a TransmissionRunnable worker.
 * The worker appends server bytes to mResponseData, calls findDifMsg to pull out correction
 * payloads and sends them to the receiver over Bluetooth. Alongside it, the SendGGATask launched
 * by the constructor installs a GgaListener that reports the receiver's GGA position back to the
 * server. The GGA listener, findDifMsg and the worker all use mMode, and a ReConnect value makes
 * the worker rebuild the connection before it forwards anything more.
 */
package com.torbetra.hpcdif;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.torbetra.bluetooth.GeneralBluetooth;
import com.torbetra.bluetooth.NetWorkComm.ProtocolType;
import com.torbetra.command.OnGGARawListener;
import com.torbetra.model.ReadMode;
import com.torbetra.util.CommUtils;
import com.torbetra.util.L;
import com.torbetra.util.SimpleTask;
import com.torbetra.util.SolutionType;
import com.torbetra.util.TaskManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName: HpcDiffTransmission
 * @Description: CORS登陆连接
 */
public class HpcDiffTransmission {

    public static final String GGA_MSG = "$GPGGA,031910.00,2308.3445,N,11320.1198,E,1,11,0.8,62.4,M,-6.5,M,,*4F\r\n";

    /**
     * ATTENTION:在TransmissionRunnable线程中处理需要注意线程安全
     */
    ArrayList<Byte> mResponseData = new ArrayList<Byte>(MAXSIZA);
    // 缓冲区中RTCM差分数据
    private ArrayList<Byte> mRTCMData = new ArrayList<Byte>(MAXSIZA);
    /**
     * Keeps the worker loop alive. start() sets it, stop() and stopDiffTransmission() clear it
     * from the caller's thread, and the worker clears it on an exception; being volatile is what
     * lets the running loop see the change.
     */
    volatile boolean mRun = false;

    // 设置GGA发送频率
    public int mInterval = 5;
    // GGA发送计数器
    int mGGACount = 0;

    // 发送GGA任务
    private SendGGATask mSendGGATask;
    // 接收转发数据线程
    volatile Thread mTransmitThread;
    // 是否暂停转发数据
    boolean mPauseTransmit;

    /**
     * Only the starting capacity of mResponseData and mRTCMData, 8192 elements; an ArrayList still
     * grows past it.
     */
    private static final int MAXSIZA = 1024 * 8;
    // 差分数据
    byte[] mDiffData = null;

    /**
     * Read mode shared across threads. A failed GGA send, certain status frames in findDifMsg and
     * the worker's 40-second receive timeout set it to ReConnect, and the worker sets it back to
     * Normal once reconnect() succeeds. While it is not Normal the worker forwards nothing.
     */
    ReadMode mMode = ReadMode.Normal;
    private final List<OnServerConnectedListener> mConnectedListeners = new ArrayList<OnServerConnectedListener>();
    /**
     * Copy-on-write because the worker iterates this list while other threads may add or remove
     * listeners. Each loop runs over a snapshot, so a change made during a callback is seen only
     * on the next pass.
     */
    final List<OnDataTransmitListener> mReceiveListeners = new CopyOnWriteArrayList<OnDataTransmitListener>();
    /**
     * Consulted only by the TCP branch of findDifMsg; over other protocols, registered filters
     * have no effect.
     */
    private final List<IDifMsgFilter> mBufferFilters = new ArrayList<IDifMsgFilter>();
    private final List<OnServerDisConnectedListener> mDisconnectedListeners = new ArrayList<OnServerDisConnectedListener>();

    /**
     * Null until SendGGATask runs on its background thread and stores a GgaListener here.
     */
    public OnGGARawListener<byte[]> getNewListener = null;


    private String mServerExceptionMsg = "";

    ArrayList<byte[]> mRtkDataForSendList = new ArrayList<byte[]>();

    HpcNetDifComm mNetDiffSocket;
    private WifiManager.MulticastLock mLock;
    Context mContext;

    /**
     * Builds the socket and starts the GGA task but opens no connection. start() does nothing
     * until isConnected() is true, and GgaListener sends only once the socket reports LOG_IN.
     */
    public HpcDiffTransmission(Context context, String host, int port,
                               ProtocolType protocolType) {
        mContext = context;
        mNetDiffSocket = new HpcNetDifComm(context, host, port, protocolType,
                true);

        // getNewListener is still null at this point; the real listener is registered when
        // SendGGATask runs.
        GeneralBluetooth.getGeneralBluetooth(mContext).setOnGGARawListener(getNewListener);

        if (mSendGGATask == null) {
            mSendGGATask = new SendGGATask(this);
            L.e("connectCORS-==start SendGGATask");
        }

        // Runs SendGGATask.onBGThread off the calling thread, so the GGA listener may not be in
        // place yet when the constructor returns.
        TaskManager.getInstance().async(mSendGGATask);
    }

    /**
     * @Title: getSolutionType
     * @Description: 获得结果类型
     */
    final SolutionType getSolutionType(byte[] data) {
        String sentences = "";
        try {
            sentences = new String(data, 0, data.length, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Splitting on commas and the asterisk makes fields[6] the GGA fix-quality field; the
        // sentence needs at least seven fields or the index throws. For a sentence whose seventh
        // field is "4", the chain below returns RTK_FIXED.
        String[] fields = sentences.split(",|\\*");
        if (fields[6].equals("")
                || fields[6].equals(" ")
                || fields[6].equals("0")) {
            return SolutionType.NONE;
        } else if (fields[6].equals("1")) {
            return SolutionType.SINGLE;
        } else if (fields[6].equals("2")) {
            return SolutionType.RTD;
        } else if (fields[6].equals("4")) {
            return SolutionType.RTK_FIXED;
        } else if (fields[6].equals("5")) {
            return SolutionType.RTK_FLOAT;
        } else if (fields[6].equals("6")) {
            return SolutionType.RTD;
        } else if (fields[6].equals("7")) {
            return SolutionType.Fix_POS;
        } else if (fields[6].equals("9")) {
            return SolutionType.WASS;
        } else {
            return SolutionType.NONE;
        }
    }

    /**
     * @Title: addConnectedListener
     * @Description: 连接建立事件(Listener)
     */
    public void addConnectedListener(OnServerConnectedListener listener) {
        // A listener already present is not added again, so repeated registration still yields a
        // single callback; the data, filter and disconnect add methods below do the same.
        if (mConnectedListeners.contains(listener) == false) {
            mConnectedListeners.add(listener);
        }
    }

    public void addConnectingListener(
            HpcNetDifComm.OnServerConnectingListener listener) {
        // Connecting listeners are kept in the socket, so stop() does not clear them, unlike the
        // lists held here.
        mNetDiffSocket.addOnConnectingListener(listener);
    }

    /**
     * @Title: addDataTransmitListener
     * @Description: 接收转发后的数据(Listener)
     */
    public void addDataTransmitListener(OnDataTransmitListener listener) {
        if (mReceiveListeners.contains(listener) == false) {
            mReceiveListeners.add(listener);
        }
    }

    /**
     * @Title: addDifMsgBufferDataFilter
     * @Description: 缓冲区过滤(Listener)只适合Socket通讯
     */
    public void addDifMsgBufferDataFilter(IDifMsgFilter filter) {
        if (mBufferFilters.contains(filter) == false) {
            mBufferFilters.add(filter);
        }
    }

    /**
     * @Title: addDisconnectedListener
     * @Description: 断开连接事件(Listener)
     */
    public void addDisconnectedListener(OnServerDisConnectedListener listener) {
        if (mDisconnectedListeners.contains(listener) == false) {
            mDisconnectedListeners.add(listener);
        }
    }

    /**
     * @Title: clearDataTransmitListener
     * @Description: 删除所有数据转发监听
     */
    public void clearDataTransmitListener() {
        mReceiveListeners.clear();
    }

    /**
     * @Title: clearDifMsgBufferDataFilter
     * @Description: 删除所有过滤器
     */
    public void clearDifMsgBufferDataFilter() {
        mBufferFilters.clear();
    }

    /**
     * @Title: cutConnect
     * @Description: 断开连接
     */
    public void cutConnect() {
        mNetDiffSocket.close();
    }

    /**
     * @Title: findDifMsg
     * @Description: 寻找转发的数据
     */
    protected byte[] findDifMsg() {

        // Over TCP the stream is not framed here. With filters registered, the buffered bytes and
        // mRTCMData are handed to each filter in order, and whatever mResponseData then holds is
        // returned as the payload.
        if (mNetDiffSocket.getProtocolType() == ProtocolType.TCP) {
            if (mBufferFilters.size() > 0) {
                // 待转发数据
                CommUtils.addAllAndClearSrc(mRTCMData, mResponseData, 0);

                for (IDifMsgFilter filter : mBufferFilters) {
                    filter.filterDifMsg(mResponseData, mRTCMData);
                }
            }

            return CommUtils.toArrayAndClear(mResponseData);
        } else {
            byte[] dif_temp = null;
            int start_idx = 0;
            try {
                int length = 0;
                int i = 0;
                // Other protocols carry framed messages. The scan walks mResponseData looking for
                // data headers 0x24 0x47 0x4D and status headers 0x24 0x47 0x48, and joins the
                // payloads of every complete data frame into dif_temp.
                while (i <= mResponseData.size() - 1) // 解析数据流
                {
                    // Fewer than three bytes from i cannot hold a header, so the scan stops and
                    // the tail waits for more data.
                    if (mResponseData.size() - i >= 3) {
                        if (mResponseData.get(i) == 0x24
                                && mResponseData.get(i + 1) == 0x47
                                && mResponseData.get(i + 2) == 0x4D) {
                            // The frame layout depends on the command version. Above 310, the
                            // length is a big-endian 16-bit value at offsets 11-12 and the payload
                            // starts at 17; otherwise it is one byte at offset 11 and the payload
                            // starts at 16.
                            if (mNetDiffSocket.mCommandVersion > 310) {
                                if (mResponseData.size() <= i + 12) {
                                    break;
                                }
                                // Example: bytes 0x01 and 0x2C at i+11 and i+12 give 300, so the
                                // frame needs 315 bytes from i and yields 298 payload bytes.
                                length = (mResponseData.get(i + 12) & 0xFF)
                                        + ((mResponseData.get(i + 11) & 0xFF) * 256);
                                start_idx = 17;
                            } else {
                                if (mResponseData.size() <= i + 11) {
                                    break;
                                }
                                // Example: 0x0A gives length 10, so 24 bytes from i are needed and
                                // 8 payload bytes are copied from i+16.
                                length = mResponseData.get(i + 11) & 0xFF;
                                start_idx = 16;
                            }

                            // An incomplete frame stops the scan and stays buffered for the next
                            // read. A length below 2 makes the array size negative, and the catch
                            // then empties the buffer and returns null, dropping everything
                            // gathered in this call.
                            if (mResponseData.size() - i < length
                                    + start_idx - 2) // Whole data not received yet
                            {
                                break;
                            }

                            int j;
                            if (dif_temp == null) {
                                dif_temp = new byte[length - 2];
                                j = 0;
                            } else {
                                // Later frames in the same call grow dif_temp and copy their
                                // payload behind the bytes already there, so several frames come
                                // back as one array.
                                j = dif_temp.length;
                                dif_temp = Arrays.copyOf(dif_temp,
                                        j + length - 2);// 扩容
                            }
                            // 拷贝数据
                            CommUtils.arrayCopyFromListAndDeleteSrc(
                                    mResponseData, i + start_idx,
                                    dif_temp, j, length - 2);
                            // 清理数据
                            for (int k = 0; k < i + start_idx; k++) {
                                mResponseData.remove(0);
                            }

                            // The leading i + start_idx elements were just removed, shifting every
                            // index, so the scan restarts from 0.
                            i = 0;
                            continue;
                        } else if (mResponseData.get(i) == 0x24
                                && mResponseData.get(i + 1) == 0x47
                                && mResponseData.get(i + 2) == 0x48) {
                            // A status frame is only stepped over, not removed. Its bytes stay in
                            // the buffer until a later data frame's cleanup removes everything in
                            // front of that frame. Without enough bytes to read its length, the
                            // step is 18.
                            start_idx = 18;
                            if (mNetDiffSocket.mCommandVersion > 310) {
                                if (mResponseData.size() - i > 19) {
                                    int len = ((mResponseData.get(i
                                            + 19) & 0xFF) + (mResponseData
                                            .get(i + 18) & 0xFF) * 256);
                                    // Status lengths 332 and 530 switch the worker into reconnect
                                    // mode; for newer versions the value sits at offsets 18-19.
                                    if (len == 332 || len == 530) {
                                        mMode = ReadMode.ReConnect;
                                    }
                                    start_idx = 17;
                                }
                            } else if (mResponseData.size() - i > 18) {
                                // Older versions check the byte at offset 11 first, and read the
                                // status length at offsets 17-18 only when that byte is 5 or more.
                                int strIndex = mResponseData.get(i + 11) & 0xFF;
                                if (strIndex >= 5) {
                                    int len = ((mResponseData
                                            .get(i + 18) & 0xFF) + (mResponseData
                                            .get(i + 17) & 0xFF) * 256);
                                    if (len == 571) // 基站关闭
                                    {
                                        for (OnDataTransmitListener listener : mReceiveListeners) {
                                            listener.onBaseStationDisconnect();
                                        }
                                    } else if (len == 332 || len == 530) {
                                        mMode = ReadMode.ReConnect;
                                    }
                                }
                                start_idx = 17;
                            }
                            i += start_idx;
                            continue;
                        }
                    } else {
                        break;
                    }
                    i++;
                }

                // If mDiffData holds bytes and new payloads were found, the payloads are appended
                // and the combined array is returned. Otherwise dif_temp is returned, which is
                // null when no complete data frame was found.
                if (mDiffData != null && dif_temp != null) // 如果有上一包数据未合完整
                {
                    int diffLength = mDiffData.length;
                    mDiffData = Arrays.copyOf(mDiffData, diffLength + dif_temp.length);// 扩容
                    System.arraycopy(dif_temp, 0, mDiffData, diffLength, dif_temp.length);
                    return mDiffData;
                } else {
                    return dif_temp;
                }

            } catch (Exception ex) {
                // Any exception during parsing discards the whole buffer, partial frames included,
                // and reports no data.
                mResponseData.clear();
                return null;
            }
        }

    }

    /**
     * @Title: getServerExceptionMsg
     * @Description: 获得Socket连接错误消息
     */
    public String getServerExceptionMsg() {
        return mNetDiffSocket.getServerExceptionMsg();
    }

    /**
     * @Title: getState
     * @Description: 获得链接状态
     */
    public HpcNetDifComm.ConnectServerState getState() {
        return mNetDiffSocket.getState();
    }

    /**
     * @Title: isConnected
     * @Description: 是否已连接
     * @return boolean TRUE代表已连接
     */
    public boolean isConnected() {
        return mNetDiffSocket.isOpen();
    }

    /**
     * @Title: isRuning
     * @Description: 是否正在转发
     */
    public boolean isRuning() {
        return mRun;
    }

    /**
     * @Title: logIn
     * @Description: 用户验证
     */
    public boolean logIn() {
        return mNetDiffSocket.logIn();
    }

    /**
     * @Title: openNetDifComm
     * @Description: 开启Socket连接
     */
    public boolean openNetDifComm() {
        return mNetDiffSocket.open();
    }

    /**
     * @Title: pause
     * @Description: 暂停转发
     */
    public void pause() {
        if (mTransmitThread != null) {
            // Pausing only sets a flag, and only when a worker exists. The worker keeps reading
            // and notifying onHPCReceive but stops buffering and forwarding.
            mPauseTransmit = true;
        }
    }

    /**
     * @Title: reconnect
     * @Description: 重新连接
     */
    public boolean reconnect() {
        return mNetDiffSocket.reconnect();
    }

    /**
     * @Title: removeConnectedListener
     * @Description: 移除连接建立事件(Listener)
     */
    public void removeConnectedListener(OnServerConnectedListener listener) {
        mConnectedListeners.remove(listener);
    }

    public void removeConnectingListener(
            HpcNetDifComm.OnServerConnectingListener listener) {
        mNetDiffSocket.removeOnConnectingListener(listener);
    }

    /**
     * @Title: removeDataTransmitListener
     * @Description: 不接收转发数据
     */
    public void removeDataTransmitListener(OnDataTransmitListener listener) {
        mReceiveListeners.remove(listener);
    }

    /**
     * @Title: removeDifMsgBufferDataFilter
     * @Description: 移除指定过滤器
     */
    public void removeDifMsgBufferDataFilter(IDifMsgFilter filter) {
        mBufferFilters.remove(filter);
    }

    /**
     * @Title: removeDisconnectedListener
     * @Description: 移除断开连接事件(Listener)
     */
    public void removeDisconnectedListener(
            OnServerDisConnectedListener listener) {
        mDisconnectedListeners.remove(listener);
    }

    /**
     * @Title: resume
     * @Description: 恢复转发数据
     */
    public void resume() {
        mPauseTransmit = false;
    }

    /**
     * @Title: setCorsNode
     * @Description: 设置差分节点
     */
    public void setCorsNode(String cors) {
        mNetDiffSocket.setCorsNode(cors);
    }

    public void setGGAInterval(int interval) {
        // Zero or negative values fall back to 5. With 5, GgaListener lets four sentences pass and
        // sends the fifth if it carries a fix.
        if (interval <= 0) {
            interval = 5;
        }
        mInterval = interval;
    }

    /**
     * @Title: setGroupType
     * @Description: 设置GroupType
     */
    public void setGroupType(int nGroupType) {
        mNetDiffSocket.setGroupType(nGroupType);
    }

    /**
     * @Title: setIDAndBaseID
     * @Description: 设置ID和BaseID
     */
    public void setIDAndBaseID(String nID) {
        mNetDiffSocket.setIDAndBaseID(nID);
    }

    public void setIDAndCityNumber(String nID) {
        mNetDiffSocket.setIDAndCityNumber(nID);
    }

    public void setOnServerChangedListener(
            HpcNetDifComm.OnServerConnectionChangedListener listener) {
        mNetDiffSocket.setOnServerChangedListener(listener);
    }

    /**
     * @Title: setUserAndPassword
     * @Description: 设置用户名和密码
     */
    public void setUserAndPassword(String UserAndPassword) {
        mNetDiffSocket.setUserAndPassword(UserAndPassword);
    }

    public void setWorkGroup(String nWorkGroup) {
        mNetDiffSocket.setWorkGroup(nWorkGroup);
    }

    /**
     * @Title: start
     * @Description: 开始转发数据
     */
    public void start() {
        // Does nothing unless the socket is open; connected listeners are told before the worker
        // starts.
        if (isConnected()) {

            for (OnServerConnectedListener listener : mConnectedListeners) {
                listener.OnServerConnected();
            }

            /**
             * ATTENTION:在TransmissionRunnable线程中处理需要注意线程安全
             */
            if (mTransmitThread != null) {
                try {
                    mRun = false;
                    // On Android, Thread.stop() throws UnsupportedOperationException, which the
                    // empty catch absorbs. The old loop ends once it sees that it has been
                    // replaced by the new thread.
                    mTransmitThread.join(20);
                    try {
                        mTransmitThread.stop();
                    } catch (Exception e) {
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            mRun = true;
            mTransmitThread = new Thread(new TransmissionRunnable(this));

            mTransmitThread
                    .setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                        // Exceptions escaping the worker are dropped here. TransmissionRunnable
                        // already catches Exception itself, so this handler only sees other
                        // Throwables.
                        @Override
                        public void uncaughtException(Thread thread,
                                                      Throwable ex) {
                        }
                    });

            resume();

            mTransmitThread.start();

            try {
                Thread.sleep(5);
            } catch (Exception e) {
            }
        }

    }

    /**
     * @Title: stop
     * @Description: 停止转发数据
     */
    public void stop() {

        try {
            if (mTransmitThread != null) {
                mRun = false;
                mTransmitThread.join(20);
                // On Android this throws; the outer catch takes it, so execution goes on to the
                // listeners below.
                mTransmitThread.stop();
            }
        } catch (Exception e) {
        }

        for (OnServerDisConnectedListener listener : mDisconnectedListeners) {
            listener.onServerDisConnected();
        }
        // After notifying, every listener and filter held here is dropped, so they must be added
        // again before a later start().
        mConnectedListeners.clear();
        mDisconnectedListeners.clear();
        mReceiveListeners.clear();
        mBufferFilters.clear();

        cutConnect();
        // Releases the multicast lock when one is held and forgets it, so a second stop() skips
        // this.
        if (mLock != null) {
            try {
                mLock.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mLock = null;
        }
    }

    public void stopDiffTransmission() {
        // Only clears the loop flag. The worker exits at its next check, while the socket,
        // listeners and pause state stay as they are.
        mRun = false;
    }

    /**
     * 发送GGA任务：建立GGA监听并注册到蓝牙，由GgaListener按mInterval把有解的GGA发给服务器
     */
    static class SendGGATask extends SimpleTask {
        final HpcDiffTransmission this$0;

        SendGGATask(HpcDiffTransmission transmission) {
            this$0 = transmission;
        }

        /**
         * Resets the GGA counter, then creates a GgaListener tied to this task and registers it
         * with Bluetooth.
         */
        @Override
        public Object onBGThread(Object... params) {
            this$0.mGGACount = 0;
            this$0.getNewListener = new GgaListener(this);
            GeneralBluetooth.getGeneralBluetooth(this$0.mContext).setOnGGARawListener(this$0.getNewListener);
            return null;
        }
    }

}
