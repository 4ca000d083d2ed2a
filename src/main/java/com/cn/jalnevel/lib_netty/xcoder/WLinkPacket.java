/*
 * Holds one WLink frame and converts it in both directions. encodePacket writes the header fields
 * in wire order, copies len payload bytes and appends the checksum that generateCRC derives from
 * those same fields. The Parser calls generateCRC on a received packet and compares the result
 * with the transmitted bytes. unpack then maps msgid to a message class that reads the payload.
 * The constructor sizes the payload buffer from len, so len has to be the real payload length when
 * the packet is created.
 */
package com.cn.jalnevel.lib_netty.xcoder;

import com.cn.jalnevel.lib_netty.common.MsgAck;
import com.cn.jalnevel.lib_netty.common.MsgDigitalTransmission;
import com.cn.jalnevel.lib_netty.common.Msg_Gps_Raw_Int;
import com.cn.jalnevel.lib_netty.common.Msg_Mag_Cal_Progress;
import com.cn.jalnevel.lib_netty.common.Msg_Mag_Cal_Report;
import com.cn.jalnevel.lib_netty.common.Msg_Sys_Status;
import com.cn.jalnevel.lib_netty.common.Msg_ab_point;
import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_command_ack;
import com.cn.jalnevel.lib_netty.common.Msg_command_long;
import com.cn.jalnevel.lib_netty.common.Msg_global_position_int;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;
import com.cn.jalnevel.lib_netty.common.Msg_iap_cmd;
import com.cn.jalnevel.lib_netty.common.Msg_iap_data;
import com.cn.jalnevel.lib_netty.common.Msg_mission_ack;
import com.cn.jalnevel.lib_netty.common.Msg_mission_count;
import com.cn.jalnevel.lib_netty.common.Msg_mission_item;
import com.cn.jalnevel.lib_netty.common.Msg_mission_request;
import com.cn.jalnevel.lib_netty.common.Msg_param_request_read;
import com.cn.jalnevel.lib_netty.common.Msg_param_set;
import com.cn.jalnevel.lib_netty.common.Msg_param_value;
import com.cn.jalnevel.lib_netty.common.Msg_power_status;
import com.cn.jalnevel.lib_netty.common.Msg_rc_channels_raw;
import com.cn.jalnevel.lib_netty.common.Msg_set_mode;
import com.cn.jalnevel.lib_netty.common.Msg_statustext;
import com.cn.jalnevel.lib_netty.common.Msg_wifi_cmd_and_ack;
import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.message.MsgAppState;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgMockExamCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavSimpleCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.lib_netty.messages.MsgMissionParam;
import com.cn.jalnevel.lib_netty.messages.MsgSystemTime;
import com.cn.jalnevel.lib_netty.messages.MsgUavInfo;

/**
 * One WLink frame. WLink is MAVLink v1 with a 16-bit payload length and from/to device codes in
 * place of system/component ids:
 *
 * <pre>
 * 0      STX (0xFE)
 * 1      payload length, high byte
 * 2      payload length, low byte
 * 3      seq
 * 4      from (DeviceType)
 * 5      to (DeviceType)
 * 6      msgid
 * 7..    payload (length bytes, little-endian fields)
 * last 2 CRC-16/MCRF4XX (MAVLink X.25) over bytes 1..6+length, low byte first
 * </pre>
 *
 * The length field ends at offset 3, so a frame is (length + 9) bytes: the Netty decoder reads it
 * with lengthFieldOffset 2 and lengthAdjustment -1 (frame = value + 2, value = length + 7).
 */
public class WLinkPacket {

    public static final int WLINK_STX = 0xFE;
    /**
     * STX, two length bytes, seq, from, to and msgid; frameLength adds this and CRC_LEN to the
     * payload size.
     */
    public static final int HEADER_LEN = 7;
    public static final int CRC_LEN = 2;
    /**
     * Largest fixed payload (Msg_iap_data); payloads with a text addition may be longer.
     */
    public static final int MAX_PAYLOAD_LEN = 1029;

    /**
     * Payload length, 0..65535 as the two header bytes can carry it; it decides how many payload
     * bytes are framed and checksummed.
     */
    public int len;
    /**
     * These four fields are one byte each on the wire: encodePacket keeps only their low 8 bits,
     * and the Parser stores them as 0..255.
     */
    public int seq;
    public int from;
    public int to;
    public int msgid;
    public WLinkPayload payload;
    /**
     * Last value computed by generateCRC; 0 until it first runs.
     */
    public int crc;

    public WLinkPacket(int len) {
        this.len = len;
        payload = new WLinkPayload(len);
    }

    /**
     * Frame size for a payload of the given length.
     */
    public static int frameLength(int payloadLength) {
        return HEADER_LEN + payloadLength + CRC_LEN;
    }

    /**
     * One step of the CRC-16 that MAVLink uses (X.25): it mixes the byte into the low half of crc
     * and returns a 16-bit value. Masking data ^ crc with 0xFF means a sign-extended negative byte
     * from the payload array gives the same result as its unsigned value.
     */
    public static int crcAccumulate(int data, int crc) {
        int tmp = (data ^ crc) & 0xFF;
        tmp ^= (tmp << 4) & 0xFF;
        return (((crc >> 8) & 0xFF) ^ (tmp << 8) ^ (tmp << 3) ^ ((tmp >> 4) & 0x0F)) & 0xFFFF;
    }

    /**
     * CRC over the header after STX and the payload.
     */
    public int generateCRC() {
        // 0xFFFF is the CRC's starting value; STX is left out of the sum.
        int crc = 0xFFFF;
        crc = crcAccumulate((len >> 8) & 0xFF, crc);
        crc = crcAccumulate(len & 0xFF, crc);
        crc = crcAccumulate(seq, crc);
        crc = crcAccumulate(from, crc);
        crc = crcAccumulate(to, crc);
        crc = crcAccumulate(msgid, crc);
        // Reads the backing array from index 0 rather than from the buffer position, so the result
        // does not depend on how far the payload has been written or read.
        byte[] data = payload.payload.array();
        for (int i = 0; i < len; i++) {
            crc = crcAccumulate(data[i], crc);
        }
        this.crc = crc;
        return crc;
    }

    public byte[] encodePacket() {
        // Always len + 9 bytes: a 3-byte payload gives a 12-byte frame.
        byte[] buffer = new byte[frameLength(len)];
        int i = 0;
        buffer[i++] = (byte) WLINK_STX;
        buffer[i++] = (byte) (len >> 8);
        buffer[i++] = (byte) len;
        buffer[i++] = (byte) seq;
        buffer[i++] = (byte) from;
        buffer[i++] = (byte) to;
        buffer[i++] = (byte) msgid;
        // The backing array holds at least len bytes, so this copy stays in bounds; bytes that
        // were never written are still zero from allocation.
        System.arraycopy(payload.payload.array(), 0, buffer, i, len);
        i += len;
        // Recomputed here so the sent checksum matches the current fields, with no earlier
        // generateCRC call needed.
        generateCRC();
        // Low CRC byte first, then high, the order in which the Parser reads them back.
        buffer[i++] = (byte) crc;
        buffer[i] = (byte) (crc >> 8);
        return buffer;
    }

    /**
     * Decodes the payload into the message class of msgid, or null for an unknown id.
     */
    public IMsgBase unpack() {
        IMsgBase msg;
        // Two patterns: most ids return a message built directly from this packet, while the ids
        // that break out of the switch create an empty message that reads the payload itself at
        // the end.
        switch (msgid) {
            case 0:
                return new MsgSystemTime(this);
            case 1:
                msg = new Msg_Sys_Status();
                break;
            case 11:
                return new Msg_set_mode(this);
            case 20:
                return new Msg_param_request_read(this);
            case 22:
                return new Msg_param_value(this);
            case 23:
                msg = new Msg_param_set();
                break;
            case 24:
                msg = new Msg_Gps_Raw_Int();
                break;
            case 30:
                msg = new Msg_attitude();
                break;
            case 33:
                msg = new Msg_global_position_int();
                break;
            case 35:
                msg = new Msg_rc_channels_raw();
                break;
            // Both ids decode as Msg_mission_item.
            case 39:
            case 73:
                msg = new Msg_mission_item();
                break;
            case 40:
                msg = new Msg_mission_request();
                break;
            case 44:
                msg = new Msg_mission_count();
                break;
            case 47:
                return new Msg_mission_ack(this);
            case 50:
                msg = new MsgMissionParam();
                break;
            case 76:
                msg = new Msg_command_long();
                break;
            case 77:
                return new Msg_command_ack(this);
            case 112:
                return new MsgConnectState(this);
            case 124:
                return new MsgUavSimpleCmd(this);
            case 125:
                msg = new Msg_power_status();
                break;
            case 126:
                return new MsgMockExamCmd(this);
            case 127:
                return new MsgAppState(this);
            case 182:
                return new Msg_wifi_cmd_and_ack(this);
            case 185:
                return new MsgAck(this);
            case 186:
                msg = new MsgUavInfo();
                break;
            case 190:
                return new MsgUavState(this);
            case 191:
                return new Msg_Mag_Cal_Progress(this);
            case 192:
                return new Msg_Mag_Cal_Report(this);
            case 210:
                return new MsgDigitalTransmission(this);
            case 211:
                return new Msg_iap_ack(this);
            case 212:
                return new Msg_iap_cmd(this);
            case 213:
                return new Msg_iap_data(this);
            case 224:
                return new Msg_ab_point(this);
            case 253:
                return new Msg_statustext(this);
            default:
                return null;
        }
        // Reads from the payload's current position, which the Parser sets back to 0 before
        // returning a packet; the payload must be at its start when this runs.
        msg.unpack(payload);
        return msg;
    }

    @Override
    public String toString() {
        return "WLinkPacket{" +
                "len=" + len +
                ", seq=" + seq +
                ", from=" + from +
                ", to=" + to +
                ", msgid=" + msgid +
                ", crc=" + crc +
                '}';
    }
}
