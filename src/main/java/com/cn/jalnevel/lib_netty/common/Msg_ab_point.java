/*
 * Encodes and decodes message 224, which describes two points A and B by integer longitude and
 * latitude, plus a float width and two single-byte fields, status and cmd. pack writes the four
 * ints, the width, then status and cmd, for 22 bytes, and unpack reads them back in that order.
 * The public fields can be set directly or through the getters and setters, which touch nothing
 * else.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_ab_point  implements IMsgBase {
    public static final int MAVLINK_MSG_ID_AB_POINT = 224;
    /**
     * 22 = four 4-byte ints + one 4-byte float + two single bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 22;
    private static final long serialVersionUID = MAVLINK_MSG_ID_AB_POINT;


    /**
     * The coordinates are stored as whole ints exactly as they travel. No scaling is applied here,
     * so any unit conversion happens outside this class.
     */
    public int A_lon;
    public int A_lat;
    public int B_lon;
    public int B_lat;
    public float width;
    /**
     * status and cmd are shorts, but each travels as one byte, so the pair adds only 2 bytes to
     * the frame.
     */
    public short status;
    public short cmd;

    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_AB_POINT;
        packet.payload.putInt(A_lon);
        packet.payload.putInt(A_lat);
        packet.payload.putInt(B_lon);
        packet.payload.putInt(B_lat);
        packet.payload.putFloat(width);
        packet.payload.putUnsignedByte(status);
        packet.payload.putUnsignedByte(cmd);
        return packet;
    }

    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        A_lon = payload.getInt();
        A_lat = payload.getInt();
        B_lon = payload.getInt();
        B_lat = payload.getInt();
        width = payload.getFloat();
        status = payload.getUnsignedByte();
        cmd = payload.getUnsignedByte();
    }

    public Msg_ab_point() {
        super();
    }

    public Msg_ab_point(WLinkPacket packet) {
        super();
        this.unpack(packet.payload);
    }

    public int getA_lon() {
        return A_lon;
    }

    public void setA_lon(int a_lon) {
        A_lon = a_lon;
    }

    public int getA_lat() {
        return A_lat;
    }

    public void setA_lat(int a_lat) {
        A_lat = a_lat;
    }

    public int getB_lon() {
        return B_lon;
    }

    public void setB_lon(int b_lon) {
        B_lon = b_lon;
    }

    public int getB_lat() {
        return B_lat;
    }

    public void setB_lat(int b_lat) {
        B_lat = b_lat;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }


    @Override
    public String toString() {
        return "Msg_ab_point{" +
                "A_lon=" + A_lon +
                ", A_lat=" + A_lat +
                ", B_lon=" + B_lon +
                ", B_lat=" + B_lat +
                ", width=" + width +
                ", status=" + status +
                ", cmd=" + cmd +
                '}';
    }

}
