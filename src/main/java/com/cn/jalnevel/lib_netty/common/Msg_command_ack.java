/*
 * Encodes and decodes command acknowledgement message 77: a two-byte command number followed by a
 * one-byte result, 3 bytes in all. pack and unpack use the same order, and toString prints both
 * fields for logging.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_command_ack implements IMsgBase {
    public static final int MAVLINK_MSG_ID_COMMAND_ACK = 77;
    public static final int MAVLINK_MSG_LENGTH = 3;
    private static final long serialVersionUID = MAVLINK_MSG_ID_COMMAND_ACK;

    /**
     * An int, wider than the two bytes it travels as, so command numbers above 32767 need no sign
     * handling.
     */
    public int command;
    public short result;
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_COMMAND_ACK;
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(result);
        return packet;
    }

    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        command = payload.getUnsignedShort();
        result = payload.getUnsignedByte();
    }

    public Msg_command_ack() {
        super();
    }

    public Msg_command_ack(WLinkPacket packet) {
        super();
        this.unpack(packet.payload);
    }

    @Override
    public String toString(){
        return "Msg_command_ack{command="+command+", result="+(int)result+"}";
    }
}
