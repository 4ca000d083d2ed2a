/*
 * Carries a UAV ID with a command byte and a type byte. pack writes the ID as an unsigned long and
 * then the two bytes, setting the from and to fields to constants. unpack reads the same three
 * values back through the setters.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_uavId_settings implements IMsgBase
{
    public static final int MAVLINK_MSG_ID_D_T = 186;
    /**
     * Eight bytes for the ID plus two single bytes make 10, if putUnsignedLong writes eight.
     */
    private static final short LEN = 10;

    public long uavid;
    private short cmd;
    private short type;

    public long getUavid() {
        return uavid;
    }

    public void setUavid(long uavid) {
        this.uavid = uavid;
    }

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public Msg_uavId_settings(){}

    /**
     * Fields come from the packet's payload, which unpack rewinds before reading.
     */
    public Msg_uavId_settings(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(LEN);
        packet.from = 3;
        packet.to = 1;
        packet.msgid = MAVLINK_MSG_ID_D_T;
        packet.payload.putUnsignedLong(uavid);
        packet.payload.putUnsignedByte(cmd);
        packet.payload.putUnsignedByte(type);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();

        // The read order must match pack: the ID first, then cmd, then type.
        setUavid(payload.getUnsignedLong());
        setCmd(payload.getUnsignedByte());
        setType(payload.getUnsignedByte());
    }

    @Override
    public String toString() {
        return "MsgUavIdSettings{" +
                "uavid=" + uavid +
                ", cmd=" + cmd +
                ", type=" + type +
                '}';
    }
}
