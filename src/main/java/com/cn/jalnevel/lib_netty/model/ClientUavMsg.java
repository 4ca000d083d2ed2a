/*
 * Models a fixed 17-byte message made of one command byte followed by two 8-byte ids, a client id
 * and a UAV id. The byte-array constructor parses that layout with big-endian absolute reads.
 * toBytes builds the same sequence by appending the two ids after the command byte through
 * ByteUtil.
 */
package com.cn.jalnevel.lib_netty.model;

import com.cn.jalnevel.lib_netty.util.ByteUtil;

import java.nio.ByteBuffer;

public class ClientUavMsg implements IBaseMsg {
    /**
     * 1 command byte + 8 + 8 bytes for the two ids = 17.
     */
    private static final short LEN = 17;
    private byte cmd;
    private long clientId;
    private long uavId;

    public ClientUavMsg() {
    }

    /**
     * 字节转java对象
     */
    public ClientUavMsg(byte[] buffer) {
        int bufferLen = buffer.length;
        int baseLength = LEN;
        // A shorter array returns with all fields left at zero; a longer array has only its first
        // 17 bytes read.
        if (bufferLen < baseLength) {
            return;
        }
        // Absolute getters index from the array start, so the offsets 0, 1 and 9 match the layout
        // directly.
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, LEN);
        this.setCmd(byteBuffer.get(0));
        this.setClientId(byteBuffer.getLong(1));
        this.setUavId(byteBuffer.getLong(9));
    }

    public ClientUavMsg(byte cmd, long clientId, long uavId) {
        this.cmd = cmd;
        this.clientId = clientId;
        this.uavId = uavId;
    }

    @Override
    public byte[] toBytes() {
        byte[] data = new byte[1];
        data[0] = cmd;
        data = ByteUtil.addBytes(data, ByteUtil.longToByteHL(clientId));
        data = ByteUtil.addBytes(data, ByteUtil.longToByteHL(uavId));
        return data;
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public long getUavId() {
        return uavId;
    }

    public void setUavId(long uavId) {
        this.uavId = uavId;
    }

    @Override
    public String toString() {
        return "ClientUavMsg{" +
                "cmd=" + cmd +
                ", clientId=" + clientId +
                ", uavId=" + uavId +
                '}';
    }

    public static short getLEN() {
        return LEN;
    }
}
