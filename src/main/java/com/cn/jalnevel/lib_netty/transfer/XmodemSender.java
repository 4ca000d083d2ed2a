/*
 * Sends a file as XMODEM-style blocks over a WLink link. Each block is laid out in a 1029-slot
 * short array: start byte, block number, its complement, 1024 data bytes, then the CRC. That array
 * is wrapped in Msg_iap_data, encoded and written to the output stream. Replies are parsed WLink
 * packets; receiveByte returns the value of the next Msg_iap_ack or throws TimeoutException. The
 * methods fit together as waitForStart, then sendStream, then sendEot, and each acknowledged block
 * or EOT becomes a percentage for the listener.
 */
package com.cn.jalnevel.lib_netty.transfer;

import android.util.Log;

import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;
import com.cn.jalnevel.lib_netty.common.Msg_iap_data;
import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.Parser;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import checksum.crc.common.Crc;
import lib.tta.usbserial.port.SerialConnection;

public class XmodemSender {

    // Protocol control characters and block sizes.
    private static final byte EOT = 4;
    private static final byte ACK = 6;
    private static final byte NAK = 21;
    private static final byte CAN = 24;
    private static final byte SUB = 26;
    /**
     * 67 is ASCII 'C', which an XMODEM receiver sends to ask for CRC mode; waitForStart returns
     * true for it.
     */
    private static final byte ST_C = 67;
    private static final short STX = 2;
    private static final int LEN_SMALL = 128;
    private static final int LEN_BIG = 1024;
    /**
     * Attempts per block in sendBlock, counting both NAK replies and timeouts; sendEot uses its
     * own fixed count of 10.
     */
    private static final int MAX_ERRORS = 10;

    /**
     * Input stream from which response packets are read.
     */
    private final InputStream input;

    /**
     * Output stream through which packets are sent.
     */
    private final OutputStream output;

    /**
     * Serial connection; not set by this constructor.
     */
    private final SerialConnection serial;

    /** 128-byte block buffer. */
    private final byte[] smallBuffer;

    private final byte[] largeBuffer;
    private Parser parser;

    private WLinkPacket packet;
    /**
     * Must be set before the first ACK, because updateProgress divides by it; with 0 the quotient
     * is infinite and is clamped to 100.
     */
    public long  totalBlocks;
    private ProgressListener listener;
    private int systemId;
    /**
     * Also counts an acknowledged EOT; nothing here resets it, so one instance counts a single
     * transfer.
     */
    private int progress = 0; // 累计完成块数
    // 缓存姿态是否已通知
    private boolean attitudeNotified = true;
    private long receiveTime;
    private long sendTime;
    /**
     * Last value from updateProgress; receiveByte fires onAttitudeReady only once this equals 100.
     */
    private double percent;

    /**
     * 进度监听器接口，定义进度更新和姿态完成时的回调
     */
    public interface ProgressListener {
        void onProgress(double progress); // 进度更新时调用

        void onAttitudeReady();                    // 姿态准备完成时调用
    }

    protected XmodemSender(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
        this.serial = null;
        this.smallBuffer = new byte[128];
        this.largeBuffer = new byte[1024];
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    /**
     * Does not restart the timer, so the caller must start it. Bytes other than NAK and 'C' are
     * logged and skipped until the timer runs out, and that timeout is rethrown as IOException.
     */
    protected boolean waitForStart(ResponseTimer timeout) throws IOException {
        try {
            while (true) {
                byte character = receiveByte(timeout);
                Log.i("FYL", "character" + character);
                if (character == NAK) {
                    return false;
                } else if (character == ST_C) {
                    return true;
                } else {
                    Log.i("FYL", "character = NAK:" + (character == NAK) + "character = ST_C：" + (character == ST_C));
                }
            }
        } catch (TimeoutException e) {
            throw new IOException("Timeout waiting for receiver");
        }
    }

    /**
     * Reads chunk-sized pieces and sends each as a block, numbering upward from blockNumber; the
     * chunk array is reused, so sendBlock pads the last short read in place.
     */
    protected void sendStream(
            DataInputStream stream, int blockNumber, Crc crc, byte[] chunk) throws IOException {
        for (int bytesRead; (bytesRead = stream.read(chunk)) != -1; ) {
            sendBlock(blockNumber++, chunk, bytesRead, crc);
        }
    }

    /**
     * Sends EOT up to 10 times, restarting a 1-second timer for each wait. ACK counts one more
     * progress step and CAN throws; any other reply or a timeout leads to the next try. After 10
     * tries the method returns without an error.
     */
    protected void sendEot() throws IOException {
        ResponseTimer timeOut = new ResponseTimer(1000);
        for (int loop = 0; loop < 10; loop++) {
            sendControl(EOT);
            try {
                byte r = receiveByte(timeOut.start());
                Log.e("FYL", "character ============:  " + r);
                if (r == ACK) {
                    progress++;
                    Log.e("FYL", "sendEOT percentage:  " + progress);
                    updateProgress(progress);
                    return;
                } else if (r == CAN) {
                    throw new IOException("Transmission terminated");
                }
            } catch (TimeoutException e) {
            }
        }
    }

    /**
     * Each attempt rebuilds the frame, sends it and waits up to 10 seconds. ACK advances progress
     * and returns, NAK moves to the next attempt, and CAN throws. A timeout also moves on, and
     * after MAX_ERRORS attempts the transfer is abandoned with IOException.
     */
    protected void sendBlock(int blockNumber, byte[] data, int length, Crc crc)
            throws IOException {
        ResponseTimer responseTimer = new ResponseTimer(10000);
        byte[] buf = {0};
        if (length < data.length) {
            // A short final block is padded with SUB from right after its data to the end.
            Arrays.fill(data, length, data.length, SUB);
        }
        retry:
        for (int attempts = 0; attempts < MAX_ERRORS; attempts++) {
            responseTimer.start();//重置计时器
            //组帧
            short[] iap_data = new short[1029];
            // A 1024-byte block is used as is; a 128-byte block is copied into a zero-filled
            // 1024-byte buffer, so the CRC below covers 1024 bytes either way.
            if (data.length == LEN_BIG) {
                iap_data[0] = STX;
                buf = data;
            } else {
                if (data.length == LEN_SMALL) {
                    buf = Arrays.copyOf(data, LEN_BIG);
                }
                iap_data[0] = STX;
            }
            // Stored without masking: block 1 gives 1, and its complement ~1 gives -2.
            iap_data[1] = (short) blockNumber;
            iap_data[2] = (short) (~blockNumber);

            // Block数据区
            for (int i = 0; i < LEN_BIG; i++) {
                // Bytes are sign-extended into the shorts, so 0xFF becomes -1; slots past the end
                // of buf get 0.
                if (buf.length > i) {
                    iap_data[i + 3] = buf[i];
                } else {
                    iap_data[3 + i] = 0x00;
                }
            }
            // 校验区
            byte[] crcBytes = computeCrc(buf, crc);
            // The CRC fills slots 1027 and 1028, the last two of 1029, so the Crc in use must be
            // at most 2 bytes long.
            for (int i1 = 0; i1 < crcBytes.length; i1++) {
                iap_data[1027 + i1] = crcBytes[i1];
            }

            Msg_iap_data msg_iap_data = new Msg_iap_data();
            msg_iap_data.data = iap_data;
            Log.e("FYL", "接收数据到发送：  " + (System.currentTimeMillis() - receiveTime));
            output.write(msg_iap_data.pack(systemId).encodePacket());
            Log.i("FYL", "blockNumber: " + blockNumber);
            sendTime = System.currentTimeMillis();
            Log.w("FYL", "发送消息时间点: " + formatTime(sendTime) + "时间戳： " + sendTime);
            output.flush();

            try {
                byte response;
                // Keeps reading ack values until one is ACK, NAK or CAN; any other value is
                // ignored while the timer runs.
                do {
                    response = receiveByte(responseTimer);
                    Log.i("FYL", "character:===============  " + response);
                    if (response == ACK) {
                        progress++;
                        Log.i("FYL", "sendBlock percentage:  " + progress);
                        updateProgress(progress);
                        return;
                    } else if (response == NAK) {
                        continue retry;
                    }
                } while (response != CAN);
                throw new IOException("Transmission terminated");
            } catch (TimeoutException e) {
                // Retransmit on timeout.
            }
        }

        throw new IOException("Too many errors caught, abandoning transfer");
    }

    public static String formatTime(long timestampMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss"); // 格式：时:分:秒
        return sdf.format(new Date(timestampMillis));
    }
    /**
     * 通用 CRC 计算方法，使用指定的 Crc 计算校验值
     *
     * @param block  要计算 CRC 的数据块
     * @param crcVal 用于计算的 CRC 算法
     * @return CRC 校验值的字节数组（高位在前）
     * @throws IOException 如果 CRC 计算过程中出现错误
     */
    private byte[] computeCrc(byte[] block, Crc crcVal) throws IOException {
        byte[] crcBytes = new byte[crcVal.getLength()];
        long crcValue = crcVal.calculate(block);

        // Writes the high byte first: for a 2-byte Crc and the value 0x1234, i = 0 puts 0x34 in
        // slot 1 and i = 1 puts 0x12 in slot 0.
        for (int i = 0; i < crcVal.getLength(); i++) {
            crcBytes[crcVal.getLength() - i - 1] = (byte) ((crcValue >> (i * Byte.SIZE)) & 0xFF);
        }

        Log.i("FYL", "--------block.lent== " + block.length);
        Log.i("FYL", "--------crcBytes.length== " + crcBytes.length);
        for (int i = 0; i < crcBytes.length; i++) {
            Log.i("FYL", "--------crcBytes.  " + i + " = " + crcBytes[i]);
        }
        return crcBytes;
    }


    /**
     * Control bytes travel in the same 1029-slot frame as data: the first four slots hold the
     * control value and the rest hold 0.
     */
    protected void sendControl(byte controller) throws IOException {
        short[] iap_data = new short[1029];
        iap_data[0] = controller;
        iap_data[1] = controller;
        for (int i = 0; i < 1029; i++) {
            if (i < 4) {
                iap_data[i] =controller;
            } else {
                iap_data[i] = 0x00;
            }
        }
        Msg_iap_data msg_iap_data = new Msg_iap_data();
        msg_iap_data.data = iap_data;
        output.write(msg_iap_data.pack(systemId).encodePacket());
        output.flush();
    }


    /**
     * Waits 10 ms between polls. If interrupted, it tries to send CAN, ignores a failure of that,
     * and throws RuntimeException.
     */
    private void pauseBriefly() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            try {
                cancel();
            } catch (IOException _e) {
                // Do nothing, since the exception thrown below will cause havoc.
            }
            throw new RuntimeException("Transmission was interrupted", e);
        }
    }

    protected void cancel() throws IOException {
        sendControl(CAN);
        sendControl(CAN);
    }

    /**
     * Reads packets from the input stream until an IAP acknowledgement arrives and returns its value.
     * <p>
     * Attitude messages notify the listener once after progress has reached 100 percent.
     *
     * @param timer ResponseTimer that keeps time spent waiting for input.
     * @return Acknowledgement value received.
     * @throws IOException on a read error.
     * @throws TimeoutException when the timer expires.
     */
    private byte receiveByte(ResponseTimer timer) throws IOException, TimeoutException {
        // Created once and kept, so parser state carries over from one call to the next.
        if(parser==null){
            parser = new Parser();
        }

        for(;;){
            // At most one byte is read per pass, and each pass ends with the timer check and a 10
            // ms pause.
            if(input.available() > 0){
                receiveTime = System.currentTimeMillis();
                packet = parser.wlinkParseChar(input.read());
                if(packet != null){
                    IMsgBase iMsgBase = packet.unpack();
                    if(null!=iMsgBase){
                        // Only an IAP ack ends the wait; its value is returned cast to a byte.
                        if (iMsgBase instanceof Msg_iap_ack){
                         Msg_iap_ack msg_iap_ack = (Msg_iap_ack) iMsgBase;
                         if (msg_iap_ack != null) {
                             Log.e("FYL", "Msg_iap_ack:  " + (byte) msg_iap_ack.ack);
                             Log.i("FYL", "收到飞控需要的时间:  " + formatTime(System.currentTimeMillis() - sendTime) + "时间戳：" + (System.currentTimeMillis() - sendTime));
                             return (byte) msg_iap_ack.ack;
                         }
                        }else if(iMsgBase instanceof Msg_attitude){
                                // attitudeNotified starts true and is set false after the first
                                // call, so onAttitudeReady fires at most once per instance, and
                                // only if a listener is set at that moment.
                                if (attitudeNotified&&percent==100) {
                                    if (listener != null) {
                                        listener.onAttitudeReady();
                                        attitudeNotified = false; // 确保通知一次
                                    }
                            }
                        }else {
                            Log.e("FYL", "iMsgBase:  " + iMsgBase.toString());
                        }
                    }
                }
            }
            // Checked on every pass, including passes that read a byte, so a steady flow of other
            // messages still ends in TimeoutException.
            if (timer.isExpired()) {
                throw new TimeoutException();
            }
            pauseBriefly();
        }
    }
   public void setProgressListener(ProgressListener listener) {
       this.listener = listener;
   }
    /**
     * For totalBlocks = 200 and 50 acknowledged steps, percent = 50 * 100.0 / 200 = 25.0; anything
     * above 100 is clamped before the listener sees it.
     */
    private void updateProgress(int progress1) {
        percent = progress1 * 100.0 / totalBlocks;
        Log.i("FYL", "percent 开始前。。。。。。: " + percent);
        if (percent>=100){
            percent=100;
        }
        Log.i("FYL", "count: " + totalBlocks);
        if (listener != null) {
            listener.onProgress(percent );
            Log.i("FYL", "percent: " + percent);
        }
    }


}
