/*
 * Encodes and decodes mission acknowledgement message 47: target_system, target_component and
 * type, each one byte, in that fixed order for 3 bytes. pack builds a fresh packet from the
 * fields, unpack overwrites them from a payload, and toString prints them as ints.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_mission_ack implements IMsgBase {
    public static final int MAVLINK_MSG_ID_MISSION_ACK = 47;
    public static final int MAVLINK_MSG_LENGTH = 3;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_ACK;

    /**
     * Each short travels as a single byte, so the three fields make up the whole 3-byte payload.
     */
    public short target_system;
    public short target_component;
    public short type;

    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_MISSION_ACK;
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(type);
        return packet;
    }

    public void unpack(WLinkPayload payload) {
        // Starting at offset 0 matters because the fields are positional: reading from anywhere
        // else would shift each value into the next field.
        payload.resetIndex();
        target_system = payload.getUnsignedByte();
        target_component = payload.getUnsignedByte();
        type = payload.getUnsignedByte();
    }

    public Msg_mission_ack() {
        super();
    }

    public Msg_mission_ack(WLinkPacket packet) {
        super();
        this.unpack(packet.payload);
    }

    @Override
    public String toString(){
        return "Msg_mission_ack{target_system="+(int)target_system+", target_component="+(int)target_component+", type="+(int)type+"}";
    }
}
