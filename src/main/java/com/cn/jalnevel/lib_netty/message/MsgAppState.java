/*
 * Holds an application state record: a command byte, five identifier strings and a UAV serial
 * number. pack writes them in that order into a packet with msgid 127 and from and to both 0.
 * unpack rewinds the payload and reads them back in the same order, so the two methods must change
 * together. Objects are built from field values, from a WLinkPacket through unpack, or from a raw
 * byte array.
 */
package com.cn.jalnevel.lib_netty.message;

import com.cn.jalnevel.lib_netty.util.ByteUtil;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.nio.ByteBuffer;

public class MsgAppState implements IMsgBase {
    /**
     * Payload size in bytes: 1 for cmd, 5 * 32 for the five string slots and 8 for the long
     * serial, which gives 169.
     */
    private static final short LEN = (short) (1 + (5 * 32) + 8);
    public static final short WLINK_MSG_LENGTH = LEN;

    private byte cmd;
    private String exameeId;
    private String examerId;
    private String fieldId;
    private String licenceTypeId;
    private String uavId;
    private long uavSerial;
    private String subjectId;

    public MsgAppState() {
    }

    public MsgAppState(byte cmd, String exameeId, String examerId, String fieldId, String licenceTypeId, String uavId,
                       long uavSerial) {
        this.cmd = cmd;
        this.exameeId = exameeId;
        this.examerId = examerId;
        this.fieldId = fieldId;
        this.licenceTypeId = licenceTypeId;
        this.uavId = uavId;
        this.uavSerial = uavSerial;
    }

    /**
     * Sets only cmd, exameeId, subjectId and uavSerial, so examerId, fieldId, licenceTypeId and
     * uavId stay null. subjectId is held in the object, but neither pack nor unpack includes it.
     */
    public MsgAppState(byte cmd, String exameeId, String subjectId, long uavSerial) {
        this.cmd = cmd;
        this.exameeId = exameeId;
        this.uavSerial = uavSerial;
        this.subjectId = subjectId;
    }

    public MsgAppState(WLinkPacket packet) {
        unpack(packet.payload);
    }

    public MsgAppState(byte[] rawData) {
        // A shorter array leaves every field at its default (cmd 0, strings null, serial 0)
        // instead of throwing.
        if (rawData.length < LEN) {
            return;
        }

        ByteBuffer buffer = ByteBuffer.wrap(rawData, 0, LEN);

        setCmd(buffer.get(0));
        byte[] temp = new byte[32];
        String rst = ByteUtil.getString(buffer.get(temp, 1, 32));
        setExameeId(rst);
        rst = ByteUtil.getString(buffer.get(temp, 33, 32));
        setExamerId(rst);
        rst = ByteUtil.getString(buffer.get(temp, 65, 32));
        setFieldId(rst);
        rst = ByteUtil.getString(buffer.get(temp, 97, 32));
        setLicenceTypeId(rst);
        rst = ByteUtil.getString(buffer.get(temp, 129, 32));
        setUavId(rst);
        buffer.get(temp, 161, 8);
        setUavSerial(buffer.getLong(1));
    }

    @Override
    public WLinkPacket pack() {
        // The packet is sized from WLINK_MSG_LENGTH, so the writes below must total 169 bytes.
        WLinkPacket packet = new WLinkPacket(WLINK_MSG_LENGTH);
        packet.from = 0;
        packet.to = 0;
        packet.msgid = 127;
        packet.payload.putByte(cmd);
        // Each string takes a 32-byte slot, matching the 5 * 32 counted in LEN.
        packet.payload.putString(exameeId, 32);
        packet.payload.putString(examerId, 32);
        packet.payload.putString(fieldId, 32);
        packet.payload.putString(licenceTypeId, 32);
        packet.payload.putString(uavId, 32);
        packet.payload.putLong(uavSerial);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Rewind first so reading starts at the cmd byte even if the payload was already read.
        payload.resetIndex();
        setCmd(payload.getByte());
        setExameeId(payload.getString(32));
        setExamerId(payload.getString(32));
        setFieldId(payload.getString(32));
        setLicenceTypeId(payload.getString(32));
        setUavId(payload.getString(32));
        // The serial is the last 8 bytes, after the cmd byte and the five 32-byte slots.
        setUavSerial(payload.getLong());
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public String getExameeId() {
        return exameeId;
    }

    public void setExameeId(String exameeId) {
        this.exameeId = exameeId;
    }

    public String getExamerId() {
        return examerId;
    }

    public void setExamerId(String examerId) {
        this.examerId = examerId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getLicenceTypeId() {
        return licenceTypeId;
    }

    public void setLicenceTypeId(String licenceTypeId) {
        this.licenceTypeId = licenceTypeId;
    }

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    public long getUavSerial() {
        return uavSerial;
    }

    public void setUavSerial(long uavSerial) {
        this.uavSerial = uavSerial;
    }
}
