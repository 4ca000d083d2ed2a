/*
 * Carries a mock exam command: a 9-byte header of a command byte and an 8-byte UAV serial,
 * optionally followed by a UTF-8 addition string. pack sends it with msgid 126 from 3 to 2 and
 * sizes the packet by payloadLength. setAddition keeps that length equal to the header plus the
 * addition's UTF-8 byte count. unpack reverses this and also parses the addition as JSON into a
 * MockExamCmdAddition, which the id getters read. Objects not filled by unpack have no such
 * object, so those getters return null.
 */
package com.cn.jalnevel.lib_netty.message;

import android.text.TextUtils;

import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class MsgMockExamCmd implements IMsgBase {
    /**
     * Static, so one array is shared by every instance and by both static accessors.
     */
    private static byte[] serialNoByteArray = new byte[8];
    /**
     * Header size: 1 cmd byte plus 8 serial bytes.
     */
    public static final short WLINK_MSG_LENGTH = 8 + 1;
    /**
     * Total payload size; it starts at the header size and grows with the addition.
     */
    private int payloadLength = WLINK_MSG_LENGTH;
    private byte cmd;
    private long uavSerial;
    private String addition;
    private MockExamCmdAddition mockExamCmdAddtion;

    public MsgMockExamCmd(WLinkPacket packet) {
        unpack(packet.payload);
    }

    public MsgMockExamCmd(byte cmd, long uavSerial) {
        this.cmd = cmd;
        this.uavSerial = uavSerial;
    }

    public MsgMockExamCmd(byte cmd, long uavSerial, String addition) {
        this.cmd = cmd;
        this.uavSerial = uavSerial;
        setAddition(addition);
    }

    public MsgMockExamCmd(byte[] rawData) {
        int dataLength = rawData.length;
        // The field initialiser has already set payloadLength to 9, so arrays shorter than the
        // header leave all fields at their defaults.
        if (dataLength < payloadLength) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rawData, 0, dataLength);

        setCmd(buffer.get(0));
        setUavSerial(buffer.getLong(1));

        // Bytes past the header are decoded as UTF-8 into the addition. For example, a 14-byte
        // array of ASCII text yields 5 addition bytes, and setAddition brings payloadLength back
        // to 14.
        if (dataLength > payloadLength) {
            byte[] addition = new byte[dataLength - payloadLength];
            System.arraycopy(rawData, payloadLength, addition, 0, addition.length);
            setAddition(new String(addition, Charset.forName("UTF-8")));
        }
    }

    @Override
    public WLinkPacket pack() {
        // The packet is allocated before anything is written, so payloadLength must already cover
        // the header and the addition.
        WLinkPacket packet = new WLinkPacket(getPayloadLength());
        packet.from = 3;
        packet.to = 2;
        packet.msgid = 126;
        packet.payload.putByte(cmd);
        packet.payload.putLong(uavSerial);
        // With a null addition only the 9-byte header is written.
        if (this.getAddition() != null) {
            packet.payload.putString(this.getAddition());
        }
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        // The received length decides how many bytes remain for the addition; for example, a
        // 20-byte payload leaves 11.
        setPayloadLength(payload.length);
        setCmd(payload.getByte());
        setUavSerial(payload.getLong());
        // setAddition recomputes payloadLength from the decoded text, replacing the value just
        // taken from the payload.
        setAddition(payload.getString(payloadLength - WLINK_MSG_LENGTH));
        if (!TextUtils.isEmpty(this.getAddition())) {
            try {
                // Any parse or lookup failure is printed and swallowed, so mockExamCmdAddtion may
                // be missing or only partly filled afterwards.
                JSONObject json = new JSONObject(this.getAddition());
                mockExamCmdAddtion = new MockExamCmdAddition();
                mockExamCmdAddtion.setCoachId(json.get("coachId") == null ? "" : json.get("coachId").toString());
                String mapId = (json.get("fieldId") == null ? "" : json.get("fieldId").toString());
                mockExamCmdAddtion.setFieldId(mapId);
                mockExamCmdAddtion.setPlaneId(json.get("planeId") == null ? "" : json.get("planeId").toString());
                mockExamCmdAddtion.setStudentId(json.get("studentId") == null ? "" : json.get("studentId").toString());
                mockExamCmdAddtion.setLicenceTypeId(json.get("licenceTypeId") == null ? "" : json.get("licenceTypeId").toString());
                mockExamCmdAddtion.setSubjectId(json.get("subjectId") == null ? "" : json.get("subjectId").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // payload length is the fixed header plus the UTF-8 size of the addition
    public void setAddition(String addition) {
        this.addition = addition;
        try {
            this.payloadLength = WLINK_MSG_LENGTH + addition.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            this.payloadLength = WLINK_MSG_LENGTH;
        }
    }

    public String getPlaneId() {
        // Null whenever the addition was never parsed, for example for objects built with the cmd
        // constructors.
        if (this.mockExamCmdAddtion == null) {
            return null;
        }
        return this.mockExamCmdAddtion.getPlaneId();
    }

    public String getStudentId() {
        if (this.mockExamCmdAddtion == null) {
            return null;
        }
        return this.mockExamCmdAddtion.getStudentId();
    }

    public String getCoachId() {
        if (this.mockExamCmdAddtion == null) {
            return null;
        }
        return this.mockExamCmdAddtion.getCoachId();
    }

    public String getFieldId() {
        if (this.mockExamCmdAddtion == null) {
            return null;
        }
        return this.mockExamCmdAddtion.getFieldId();
    }

    public String getLicenceTypeId() {
        if (this.mockExamCmdAddtion == null) {
            return null;
        }
        return this.mockExamCmdAddtion.getLicenceTypeId();
    }

    public String getSubjectId() {
        if (this.mockExamCmdAddtion == null) {
            return null;
        }
        return this.mockExamCmdAddtion.getSubjectId();
    }

    public String getAddition() {
        return addition;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public static byte[] getSerialNoByteArray() {
        return serialNoByteArray;
    }

    public static void setSerialNoByteArray(byte[] serialNoByteArray) {
        MsgMockExamCmd.serialNoByteArray = serialNoByteArray;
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

    public MockExamCmdAddition getMockExamCmdAddtion() {
        return mockExamCmdAddtion;
    }

    public void setMockExamCmdAddtion(MockExamCmdAddition mockExamCmdAddtion) {
        this.mockExamCmdAddtion = mockExamCmdAddtion;
    }

}
