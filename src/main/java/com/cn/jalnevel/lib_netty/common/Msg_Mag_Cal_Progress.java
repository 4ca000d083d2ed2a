/*
 * Carries magnetometer calibration progress as message 191: three direction floats followed by six
 * single-byte status fields. pack writes the floats before the bytes, and unpack reads them in
 * that same order, which differs from the declaration order. getSampleNum reuses the attempt and
 * completion_pct bytes as the two halves of one 16-bit count, decoded little-endian by getShort.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_Mag_Cal_Progress implements IMsgBase {
    public static final int MAVLINK_MSG_ID_MAG_CAL_PROGRESS = 191;
    public static final int MAVLINK_MSG_LENGTH = 27;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MAG_CAL_PROGRESS;

    public byte compass_id = 0;
    /**
     * cal_mask starts at 1 while every other field starts at 0, so a freshly built message packs a
     * mask of 1.
     */
    public byte cal_mask = 1;
    public byte cal_status = 0;
    public byte attempt = 0;
    public byte completion_pct = 0;
    public byte completion_mask = 0;
    public float direction_x = 0;
    public float direction_y = 0;
    public float direction_z = 0;

    public Msg_Mag_Cal_Progress() {
        super();
    }

    public Msg_Mag_Cal_Progress(WLinkPacket packet) {
        super();
        this.unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_MAG_CAL_PROGRESS;
        packet.payload.putFloat(direction_x);
        packet.payload.putFloat(direction_y);
        packet.payload.putFloat(direction_z);
        packet.payload.putUnsignedByte(compass_id);
        packet.payload.putUnsignedByte(cal_mask);
        packet.payload.putUnsignedByte(cal_status);
        packet.payload.putUnsignedByte(attempt);
        packet.payload.putUnsignedByte(completion_pct);
        packet.payload.putUnsignedByte(completion_mask);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        direction_x = payload.getFloat();
        direction_y = payload.getFloat();
        direction_z = payload.getFloat();
        // getByte fills signed byte fields, so a wire byte 0xC8 is held as -56, and toString shows
        // it that way.
        compass_id = payload.getByte();
        cal_mask = payload.getByte();
        cal_status = payload.getByte();
        attempt = payload.getByte();
        completion_pct = payload.getByte();
        completion_mask = payload.getByte();
    }
    public short getSampleNum() {
        // attempt is the low byte and completion_pct the high byte: attempt 0x90 with
        // completion_pct 0x01 gives 0x0190, which is 400.
        byte[] sampleNum = {attempt, completion_pct};
        return getShort(sampleNum);
    }
    // little-endian: bytes[0] is the low byte; anything but two bytes gives 0
    public short getShort(byte[] bytes) {
        if (bytes.length != 2) {
            return 0;
        }
        // Masking with 0xff stops sign extension, so byte -112 (0x90) contributes 144. A high byte
        // of 0x80 or more still yields a negative short.
        return (short) ((0xff & bytes[1]) << 8 | (0xff & bytes[0]));
    }
    @Override
    public String toString() {
        return "Msg_Mag_Cal_Progress{" +
                "compass_id=" + compass_id +
                ", cal_mask=" + cal_mask +
                ", cal_status=" + cal_status +
                ", attempt=" + attempt +
                ", completion_pct=" + completion_pct +
                ", completion_mask=" + completion_mask +
                ", direction_x=" + direction_x +
                ", direction_y=" + direction_y +
                ", direction_z=" + direction_z +
                '}';
    }
}
