/*
 * Carries a simple UAV command with a command byte, an 8-byte serial and an optional UTF-8
 * addition. It is sent as msgid 124 from 3 to 2, and the addition is not parsed. payloadLength
 * follows the addition through setAddition, so pack can size the packet before writing.
 */
package com.cn.jalnevel.lib_netty.message;

import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import io.netty.util.ReferenceCountUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class MsgUavSimpleCmd implements IMsgBase {
    private static byte[] serialNoByteArray = new byte[8];
    public static final short WLINK_MSG_LENGTH = 8 + 1;
    /**
     * Starts at the 9-byte header size, and setAddition raises it by the addition's UTF-8 byte
     * count.
     */
    private int payloadLength = WLINK_MSG_LENGTH;
    private byte cmd;
    private long uavSerial;
    /**
     * Protected, so subclasses can read it. Assigning it directly instead of through setAddition
     * leaves payloadLength at its old value, and pack would size the packet from that value.
     */
    protected String addition;
    public char msgType = '|';

    public MsgUavSimpleCmd() {

    }

    public MsgUavSimpleCmd(byte cmd, long uavSerial) {
        this.cmd = cmd;
        this.uavSerial = uavSerial;
    }

    public MsgUavSimpleCmd(WLinkPacket packet) {
        unpack(packet.payload);
    }

    public MsgUavSimpleCmd(byte[] rawData) {
        int dataLength = rawData.length;
        // Arrays shorter than the 9-byte header leave cmd and serial at 0.
        if (dataLength < payloadLength) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rawData, 0, dataLength);

        try {
            setCmd(buffer.get(0));
            setUavSerial(buffer.getLong(1));
        } finally {
            ReferenceCountUtil.release(buffer);
        }

        // Bytes after the header become the addition; for example, a 12-byte array gives a 3-byte
        // addition.
        if (dataLength > payloadLength) {
            byte[] addition_buffer = new byte[dataLength - payloadLength];
            System.arraycopy(rawData, payloadLength, addition_buffer, 0,
                    addition_buffer.length);
            setAddition(new String(addition_buffer, Charset.forName("UTF-8")));
        }
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(getPayloadLength());
        packet.from = 3;
        packet.to = 2;
        packet.msgid = 124;
        packet.payload.putByte(cmd);
        packet.payload.putLong(uavSerial);
        // Without an addition only the header is written.
        if (this.getAddition() != null) {
            packet.payload.putString(this.getAddition());
        }
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        // The received payload length fixes the addition's length: payloadLength minus 9.
        setPayloadLength(payload.length);
        setCmd(payload.getByte());
        setUavSerial(payload.getLong());
        // setAddition then recomputes payloadLength from the decoded text.
        setAddition(payload.getString(payloadLength - WLINK_MSG_LENGTH));
    }

    // payload length is the fixed header plus the UTF-8 size of the addition
    public void setAddition(String addition) {
        this.addition = addition;
        try {
            this.payloadLength = WLINK_MSG_LENGTH
                    + addition.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            this.payloadLength = WLINK_MSG_LENGTH;
        }
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public long getUavSerial() {
        return uavSerial;
    }

    public void setUavSerial(long uavSerial) {
        this.uavSerial = uavSerial;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public String getAddition() {
        return addition;
    }

    public static byte[] getSerialNoByteArray() {
        return serialNoByteArray;
    }

    public static void setSerialNoByteArray(byte[] serialNoByteArray) {
        MsgUavSimpleCmd.serialNoByteArray = serialNoByteArray;
    }
}
