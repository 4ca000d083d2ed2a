package com.cn.jalnevel.lib_netty.transfer;

import android.util.Log;

import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;
import com.cn.jalnevel.lib_netty.common.Msg_iap_data;
import com.cn.jalnevel.lib_netty.xcoder.Parser;

import java.io.DataInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import lib.tta.usbserial.port.SerialPort;
import xmodem.util.checksum.Checksum;

/**
 * The XmodemSender is responsible for sending data using the
 * XMODEM protocol.
 */
public class XmodemSender2 {

    /**
     * Start of Text
     */
    private static final byte STX = 2;
    /**
     * End of Transmission
     */
    private static final byte EOT = 4;
    /**
     * Acknowledge (ACK)
     */
    private static final byte ACK = 6;
    /**
     * Negative Acknowledge (NAK)
     */
    private static final byte NAK = 21;
    /**
     * Cancel (CAN)
     */
    private static final byte CAN = 24;
    /**
     * Fill (SUB)
     */
    private static final byte SUB = 26;
    /**
     * ASCII 'C'
     */
    private static final byte ST_C = 67;
    Msg_attitude attitudeMsg;
    public long blockCount;
    Msg_iap_ack ackMsg;
    private final SerialPort serial;
    private int address;
    private int successCount = 0;//数据发送成功数量
    private long startTime;     //开始时间
    private long lastSendTime; //最后发送消息的时间
    private double percent;   //进度
    private boolean firstProgress = true;

    private boolean waitingForAck = false; // 我们是否在等待， 直到MsgAck的到来
    private boolean ackReceived = false; //是否收到了ack消息

    private Parser parser;
    private final byte[] blockBuffer;
    private final byte[] largeBuffer;
    private XmodemSender.ProgressListener progressListener;


    protected XmodemSender2(SerialPort serial) {
        this.serial = serial;

        blockBuffer = new byte[128];
        largeBuffer = new byte[1024];
    }

    public void setAddress(int address) {
        this.address = address;
    }

    /**
     * Waits for the start of the transmission.
     *
     * @param responseTimer The response timer used for indicating of the start of transmission times out
     * @return Returns {@code true} if a CRC-based transfer should be performed, otherwise a checksum-based transfer should be performed
     * @throws IOException       if an I/O error occurs while waiting for the start of transmission or the {@code responseTimer} elapsed
     * @throws RuntimeException  if the transmission was interrupted
     */
    protected boolean waitForStart(ResponseTimer responseTimer) throws IOException {
        boolean useCrc;

        try {
            while (true) {
                // Characters other than NAK and C are ignored. The caller's timer is not
                // restarted, so all of them share one deadline.
                byte response = readCharacter(responseTimer);
                Log.i("FYL", "character" + response);
                // NAK?
                if (response == NAK) {
                    // A NAK starts checksum mode and a C starts CRC mode. The first of the two to
                    // arrive decides.
                    useCrc = false;
                    break;
                }
                if (response == ST_C) {
                    // Start of Xmodem-CRC communication
                    useCrc = true;
                    break;
                }
                Log.i("FYL", "character = NAK:" + (response == NAK) + "character = ST_C：" + (response == ST_C));
            }
        } catch (TimeoutException e) {
            throw new IOException("Timeout waiting for receiver");
        }

        return useCrc;
    }

    /**
     * Sends the supplied stream by sending blocks with the given checksum.
     *
     * @param stream      The stream whose data should be sent
     * @param blockNumber The number the first sent block should use
     * @param checksum    The checksum algorithm that should be used for sending the blocks
     * @throws IOException      if an I/O error occurs while sending the blocks
     * @throws RuntimeException if the transmission was interrupted
     */
    protected void sendStream(DataInputStream stream, int blockNumber, Checksum checksum, byte[] blockBuffer) throws IOException {
        int length;
        // The main send loop
        while (true) {
            // A read of fewer than 16 bytes still becomes a full block, padded inside sendBlock.
            // Only end of stream stops the loop.
            length = stream.read(blockBuffer);
            if (length == -1) {
                break;
            }
            // Sends the block
            sendBlock(blockNumber, blockBuffer, length, checksum);
            blockNumber += 1;
        }
    }

    /**
     * Sends the end of the transmission.
     *
     * @throws IOException      If this exception was thrown while sending the end of the transmission without help from XmodemSender2#abort
     * @throws RuntimeException If the transmission was interrupted
     */
    protected void sendEot() throws IOException {
        // The timer is restarted before each of the ten EOT attempts. A NAK or other reply resends
        // EOT. If all ten attempts time out, the method returns without an error.
        ResponseTimer responseTimer = new ResponseTimer(1000);


        for (int retries = 0; retries < 10; retries++) {
            sendControl(EOT);

            try {
                byte response = readCharacter(responseTimer.start());
                Log.e("FYL", "character ============:  " + response);
                // Did the sent block reach the receiver without errors?
                if (response == ACK) {
                    // The EOT acknowledgement is counted like a data block, so it also advances
                    // the progress.
                    successCount++;
                    Log.e("FYL", "sendEOT percentage:  " + successCount);
                    updatePercent(successCount);
                    break;
                } else if (response == CAN) {
                    throw new IOException("Transmission terminated");
                }
            } catch (TimeoutException e) {
                // Retry sending the EOT
            }
        }
    }

    /**
     * Sends a block with the given checksum using the given block number and the content of the block buffer.
     *
     * @param blockNumber The number of the block to send
     * @param block       The buffer containing the block to send
     * @param length      The length of the data in the buffer
     * @param checksum    The checksum algorithm that should be used for sending the blocks
     * @throws IOException      if an I/O error occurs while sending the block or too many errors occurred
     * @throws RuntimeException if the transmission was interrupted
     */
    protected void sendBlock(int blockNumber, byte[] block, int length, Checksum checksum) throws IOException {
        ResponseTimer responseTimer = new ResponseTimer(10000);
        retryLoop:
        for (int retries = 0; retries < 2000; retries++) {

            // Each attempt gets a fresh 10 s reply window. After 2000 failed attempts the transfer
            // fails.
            responseTimer.start();
            // Frame layout is 1029 entries: header at 0, block number at 1, its complement at 2,
            // 1024 data entries from 3, then the checksum bytes from 1027.
            short[] temBuffers = new short[1024 + 5];
            // 填补空缺
            byte[] dataBuffers = {0};
            // A short block is padded with SUB bytes from the end of the data to the end of the
            // buffer. This writes into the caller's buffer.
            if (length < block.length) {
                Arrays.fill(block, length, block.length, SUB);
            }
            // A 1024-byte block is sent as is. A 128-byte block is copied into a zero-padded
            // 1024-byte array, so both sizes fill the same frame. The header is STX in every
            // branch.
            if (block.length == 1024) {
                dataBuffers = block;
                temBuffers[0] = STX;
            } else if (block.length == 128) {
                // 如果需要，填充块缓冲区
                dataBuffers = Arrays.copyOf(block, 1024);
                temBuffers[0] = STX;
            } else {
                temBuffers[0] = STX;
            }

            temBuffers[1] = (short) blockNumber;
            temBuffers[2] = (short) (~blockNumber);
            for (int i = 0; i < 1024; i++) {

                if (dataBuffers.length > i) {
                    // The byte cast keeps the value signed, so data byte 0xFF is stored as the
                    // short -1, not 255.
                    temBuffers[3 + i] = (byte) dataBuffers[i];
                } else {
                    temBuffers[3 + i] = 0;
                }
            }

            // The checksum covers the padded 1024 bytes. For a 128-byte block it includes the
            // trailing zeros.
            byte[] crc = computeCrc(dataBuffers, checksum);
            for (int i = 0; i < crc.length; i++) {
                // With a one-byte checksum only index 1027 is written and index 1028 stays 0.
                temBuffers[i + 2 + 1 + 1024] = crc[i];
            }

            //发送数据
            Msg_iap_data msg_iap_data = new Msg_iap_data();
            msg_iap_data.data = temBuffers;

            Log.e("FYL", "接收数据到发送：  " + (System.currentTimeMillis() - startTime) + "    数据：" + temBuffers[0] + "|" + temBuffers[1] + "|" + temBuffers[2] + "|" + temBuffers.length);
            byte[] packetByte = msg_iap_data.pack(address).encodePacket();

            // 分段发送，每段最多126个字节
            for (int i = 0; i < packetByte.length; ) {
                if (i + 126 < packetByte.length) {
                    byte[] temBuffer = new byte[126];
                    System.arraycopy(packetByte, i, temBuffer, 0, temBuffer.length);
                    serial.write(temBuffer, 10000);
                    sleep(50);
                    i = i + 126;
                } else {
                    byte[] temBuffer = new byte[packetByte.length - i];
                    System.arraycopy(packetByte, i, temBuffer, 0, temBuffer.length);
                    serial.write(temBuffer, 10000);
                    i = packetByte.length;
                }
            }
            Log.i("FYL", "blockNumber: " + blockNumber);
            lastSendTime = System.currentTimeMillis(); //记录发送时的时间
            // 表示该消息的时间
            String formattedTime = formatTime(lastSendTime);
            Log.w("FYL", "发送消息时间点: " + formattedTime + "时间戳： " + lastSendTime);

            try {
                //从flycontroller接收到了确认或否定确认。
                byte response;
                // Replies other than ACK, NAK or CAN are skipped and reading continues on the same
                // timer. NAK resends the block at once, and a timeout falls through to the next
                // retry.
                do {
                    response = readCharacter(responseTimer);
                    Log.i("FYL", "character:===============  " + response);
                    // 数据块是否到达接收者而没有错误?
                    if (response == ACK) {
                        successCount++;
                        Log.i("FYL", "sendBlock percentage:  " + successCount);
                        updatePercent(successCount);
                        return;
                    }
                    if (response == NAK) {
                        // 重新发送数据块
                        continue retryLoop;
                    }
                } while (response != CAN);
                //抛异常
                throw new IOException("Transmission terminated");
            } catch (TimeoutException e) {
                // 在下一次迭代中尝试发送数据块
            }
        }
        throw new IOException("Too many errors caught, abandoning transfer");
    }

    public static String formatTime(long milliseconds) {
        // 格式化日期对象
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date(milliseconds));
    }

    private byte[] computeCrc(byte[] block, Checksum checksum) throws IOException {
        byte[] crcBytes;


        crcBytes = new byte[checksum.length()];
        long crcValue = checksum.compute(block);

        // The checksum is written big-endian. With length 2 and value 0x1234 the result is {0x12,
        // 0x34}.
        for (int currentByteOrder = 0; currentByteOrder < checksum.length(); currentByteOrder++) {
            int targetByteOrder = checksum.length() - currentByteOrder - 1;
            crcBytes[targetByteOrder] = (byte) ((crcValue >> (currentByteOrder * 8)) & 0xFF);
        }

        Log.i("FYL", "--------block.lent== " + block.length);
        Log.i("FYL", "--------crcBytes.length== " + crcBytes.length);
        for (int i = 0; i < crcBytes.length; i++) {
            Log.i("FYL", "--------crcBytes.  " + i + " = " + crcBytes[i]);
        }

        return crcBytes;
    }

    /**
     * Sends the given control character, e.g. 0x04 (EOT).
     *
     * @param controlCharacter The control character that should be sent
     * @throws IOException if an I/O error occurs while trying to send the control character
     */
    protected void sendControl(byte controlCharacter) throws IOException {
        //自定义发送

        short[] temBuffers = new short[1024 + 5];
        temBuffers[0] = controlCharacter;
        temBuffers[1] = controlCharacter;
        // A control frame holds the control byte in entries 0 to 3 and zeros in the other 1025.
        for (int i = 0; i < 1024 + 5; i++) {
            if (i < 4) {
                temBuffers[i] = controlCharacter;
            } else {
                temBuffers[i] = 0;
            }
        }
        Msg_iap_data msg_iap_data = new Msg_iap_data();
        msg_iap_data.data = temBuffers;

        byte[] packetByte = msg_iap_data.pack(address).encodePacket();
        serial.write(packetByte, 10000);
    }

    /**
     * Causes the current {@link Thread} to sleep for 10 ms.
     *
     * @throws RuntimeException if the transmission was interrupted
     */
    private void sleepShort() {
        try {
            // Sleeps for a short time
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Sends an abort in order to reset the receiver
            try {
                // When interrupted, two CAN frames are sent before the RuntimeException is thrown.
                // An I/O error while sending them is ignored so the interrupt is still reported.
                abort();
            } catch (IOException e1) {
                // No further exception must be thrown here
                // Exception is thrown below
            }
            // Expose the InterruptedException through a RuntimeException
            throw new RuntimeException("Transmission was interrupted", e);
        }
    }

    /**
     * Causes the current {@link Thread} to sleep for a specified milliseconds.
     *
     * @throws RuntimeException if the transmission was interrupted
     */
    private void sleep(long milliseconds) {
        try {
            // Sleeps for the given time
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            // Sends an abort in order to reset the receiver
            try {
                abort();
            } catch (IOException e1) {
                // No further exception must be thrown here
                // Exception is thrown below
            }
            // Expose the InterruptedException through a RuntimeException
            throw new RuntimeException("Transmission was interrupted", e);
        }
    }

    /**
     * Aborts the transmission by sending the CAN-Character twice.
     *
     * @throws IOException if an I/O error occurs, such as the inability to write to the output stream
     */
    protected void abort() throws IOException {
        // CAN is sent twice in a row.
        sendControl(CAN);
        sendControl(CAN);
    }

    /**
     * Reads a single character from飞控返回的数据.
     *
     * @param responseTimer The response timer used for indicating the end of the response time
     * @return The read character
     * @throws IOException      if an I/O error occurs while reading the character
     * @throws TimeoutException if {@code responseTimer} elapsed before a character can be read
     */
    private byte readCharacter(ResponseTimer responseTimer) throws IOException, TimeoutException {
        if (parser == null) {
            parser = new Parser();
        }
        waitingForAck = true;

        // This polls every 10 ms until onAck stores a reply. The timer is checked on each pass, so
        // its expiry is noticed within about one poll.
        while (ackMsg == null) {
            // An attitude message sets ackReceived, which makes onAck reject acks. Clearing both
            // here lets the next ack be accepted.
            if (attitudeMsg != null) {
                // onAttitudeReady fires at most once, and only after progress has reached 100 and
                // a listener is set.
                if (firstProgress) {
                    if (percent == 100) {
                        if (progressListener != null) {
                            progressListener.onAttitudeReady();
                            firstProgress = false;
                        }
                    }
                }
                attitudeMsg = null;
                ackReceived = false;
            } else {
                Log.e("FYL", "还没获取到数据");
            }

            // Has the timer ended?
            if (responseTimer.isExpired()) {
                waitingForAck = false;
                ackReceived = false;
                throw new TimeoutException();
            }

            // Wait a short time and try again
            sleepShort();
        }
        Log.e("FYL", "Msg_iap_ack:  " + (byte) ackMsg.ack);
        Log.i("FYL", "收到飞控需要的时间:  " + formatTime(System.currentTimeMillis() - lastSendTime) + "时间戳：" + (System.currentTimeMillis() - lastSendTime));
        byte response = (byte) ackMsg.ack;
        //从总线读取并返回响应代码。
        ackMsg = null;
        waitingForAck = false;
        ackReceived = false;
        return response; //返回
    }

    public void setProgressListener(XmodemSender.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private void updatePercent(int count) {
        // successCount also counts the header block and the EOT, so the ratio can pass 100 and is
        // clamped. With blockCount 10, a count of 5 gives 50.0 and a count of 12 gives 100.
        percent = (double) count * 100 / blockCount;// 计算得到完成的百分比
        Log.i("FYL", "percent 开始前。。。。。。: " + percent);
        if (percent >= 100) {
            percent = 100;
        }
        Log.i("FYL", "count: " + blockCount);
        if (progressListener != null) {
            progressListener.onProgress(percent);
            Log.i("FYL", "percent: " + percent);
        }
    }

    public void onAck(Msg_iap_ack msg_iap_ack) {
        Log.e("js", "设置 msg_iap_ack" + waitingForAck + "  " + ackReceived);
        // An ack is kept only while a read is waiting and nothing has been accepted yet. Later
        // acks are dropped until the next read.
        if (waitingForAck && !ackReceived && msg_iap_ack != null) {
            ackMsg = msg_iap_ack;
            Log.e("js", "设置 msg_iap_ack:成功");
            ackReceived = true;
        }
    }

    public void onAttitude(Msg_attitude msg_attitude) {
        if (waitingForAck && !ackReceived && msg_attitude != null) {
            attitudeMsg = msg_attitude;
            ackReceived = true;
        }
    }
}
