/*
 * Encodes a command with seven float parameters, a 16-bit command id and three single-byte fields,
 * and decodes them again. pack and unpack share one fixed order: the floats first, then command,
 * then the bytes. The receiver expects exactly that layout, so reordering either method breaks
 * decoding on the other side.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * Send a command with up to seven parameters, message id 76.
 */
public class Msg_command_long implements IMsgBase {
    public static final int MAVLINK_MSG_ID_COMMAND_LONG = 76;
    /**
     * 33 = 7 × 4 for param1..param7 + 2 for command + 3 single bytes for target_system,
     * target_component and confirmation.
     */
    public static final int MAVLINK_MSG_LENGTH = 33;
    private static final long serialVersionUID = MAVLINK_MSG_ID_COMMAND_LONG;

    public float param1; /* Parameter 1, as defined by the command */
    public float param2; /* Parameter 2 */
    public float param3; /* Parameter 3 */
    public float param4; /* Parameter 4 */
    public float param5; /* Parameter 5 */
    public float param6; /* Parameter 6 */
    public float param7; /* Parameter 7 */
    /**
     * Held in an int because the wire field is unsigned 16-bit, 0..65535.
     */
    public int command; /* Command id */
    /**
     * Unsigned bytes 0..255 are kept in shorts, because a Java byte would turn values above 127
     * negative.
     */
    public short target_system; /* System which should execute the command */
    public short target_component; /* Component which should execute the command */
    public short confirmation; /* 0: first transmission of this command, 1-255: confirmation transmissions */

    public Msg_command_long() {
    }

    /**
     * Decodes packet.payload without checking packet.msgid, so callers must only pass command
     * packets.
     */
    public Msg_command_long(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_COMMAND_LONG;
        // The floats come first and the single bytes last, so no field straddles an odd offset
        // before the bytes begin.
        packet.payload.putFloat(param1);
        packet.payload.putFloat(param2);
        packet.payload.putFloat(param3);
        packet.payload.putFloat(param4);
        packet.payload.putFloat(param5);
        packet.payload.putFloat(param6);
        packet.payload.putFloat(param7);
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(confirmation);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Rewinds so param1 is read from the first byte of the payload.
        payload.resetIndex();
        this.param1 = payload.getFloat();
        this.param2 = payload.getFloat();
        this.param3 = payload.getFloat();
        this.param4 = payload.getFloat();
        this.param5 = payload.getFloat();
        this.param6 = payload.getFloat();
        this.param7 = payload.getFloat();
        this.command = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.confirmation = payload.getUnsignedByte();
    }

    @Override
    public String toString() {
        return "Msg_command_long{" +
                "param1=" + param1 +
                ", param2=" + param2 +
                ", param3=" + param3 +
                ", param4=" + param4 +
                ", param5=" + param5 +
                ", param6=" + param6 +
                ", param7=" + param7 +
                ", command=" + command +
                ", target_system=" + target_system +
                ", target_component=" + target_component +
                ", confirmation=" + confirmation +
                '}';
    }
}
