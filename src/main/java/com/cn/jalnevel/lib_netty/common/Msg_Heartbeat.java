/*
 * Encodes and decodes heartbeat message 0, a 9-byte payload of one four-byte custom_mode followed
 * by five single-byte status fields. pack and unpack walk the fields in the same fixed order, so
 * changing either sequence alone would misalign every field after the change. toString prints the
 * byte fields as ints for logging.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_Heartbeat implements IMsgBase {

    public static final int MAVLINK_MSG_ID_HEARTBEAT = 0;
    /**
     * 9 = 4 bytes for custom_mode plus 1 byte for each of the five short fields.
     */
    public static final int MAVLINK_MSG_LENGTH = 9;
    private static final long serialVersionUID = MAVLINK_MSG_ID_HEARTBEAT;

    /**
     * Declared long, wider than the four bytes it travels as, so a value such as 0xFFFFFFFF can be
     * held as 4294967295 rather than a negative int.
     */
    public long custom_mode;
    public short type;
    public short autopilot;
    public short base_mode;
    public short system_status;
    public short mavlink_version;

    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = 0;
        packet.payload.putUnsignedInt(custom_mode);
        packet.payload.putUnsignedByte(type);
        packet.payload.putUnsignedByte(autopilot);
        packet.payload.putUnsignedByte(base_mode);
        packet.payload.putUnsignedByte(system_status);
        packet.payload.putUnsignedByte(mavlink_version);
        return packet;
    }

    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        custom_mode = payload.getUnsignedInt();
        type = payload.getUnsignedByte();
        autopilot = payload.getUnsignedByte();
        base_mode = payload.getUnsignedByte();
        system_status = payload.getUnsignedByte();
        mavlink_version = payload.getUnsignedByte();
    }

    public Msg_Heartbeat() {
        super();
    }

    public Msg_Heartbeat(WLinkPacket packet) {
        super();
        this.unpack(packet.payload);
    }

    @Override
    public String toString(){
        return "Msg_Heartbeat{custom_mode="+custom_mode+", type="+(int)type+", autopilot="+(int)autopilot+", base_mode="+(int)base_mode+", system_status="+(int)system_status+", mavlink_version="+(int)mavlink_version+"}";
    }

}
