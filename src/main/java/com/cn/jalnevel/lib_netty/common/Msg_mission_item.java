/*
 * Encodes one mission item and decodes it back: seven floats, two unsigned 16-bit values and five
 * unsigned bytes, always in that order. pack sizes the payload to MAVLINK_MSG_LENGTH and always
 * tags it with id 39. unpack rewinds and reads the same sequence, so the put and get lists must
 * stay aligned field for field.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * One mission item, message id 39 (73 as MISSION_ITEM_INT has the same size).
 */
public class Msg_mission_item implements IMsgBase {
    public static final int MAVLINK_MSG_ID_MISSION_ITEM = 39;
    /**
     * 37 = 7 × 4 for param1..param4 and x, y, z + 2 × 2 for seq and command + 5 single bytes for
     * target_system, target_component, frame, current and autocontinue.
     */
    public static final int MAVLINK_MSG_LENGTH = 37;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_ITEM;

    public float param1; /* PARAM1, see MAV_CMD */
    public float param2; /* PARAM2 */
    public float param3; /* PARAM3 */
    public float param4; /* PARAM4 */
    /**
     * A float, so when this holds a latitude near 31° the gap between neighbouring values is about
     * 1.9e-6 degrees, roughly 0.2 m.
     */
    public float x; /* PARAM5 / local x / latitude */
    public float y; /* PARAM6 / local y / longitude */
    public float z; /* PARAM7 / local z / altitude */
    /**
     * Unsigned 16-bit on the wire, held in an int, 0..65535.
     */
    public int seq; /* Sequence */
    public int command; /* The scheduled action for the waypoint */
    /**
     * The five byte-sized fields are unsigned 0..255 and kept in shorts so values above 127 stay
     * positive.
     */
    public short target_system; /* System ID */
    public short target_component; /* Component ID */
    public short frame; /* The coordinate system of the waypoint */
    public short current; /* false:0, true:1 */
    public short autocontinue; /* Autocontinue to next waypoint */

    public Msg_mission_item() {
    }

    /**
     * Decodes packet.payload without checking packet.msgid, so callers must pass only packets
     * carrying this layout.
     */
    public Msg_mission_item(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_MISSION_ITEM;
        packet.payload.putFloat(param1);
        packet.payload.putFloat(param2);
        packet.payload.putFloat(param3);
        packet.payload.putFloat(param4);
        packet.payload.putFloat(x);
        packet.payload.putFloat(y);
        packet.payload.putFloat(z);
        // seq and command follow the seven floats and come before the five bytes; this order is
        // the wire layout.
        packet.payload.putUnsignedShort(seq);
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(frame);
        packet.payload.putUnsignedByte(current);
        packet.payload.putUnsignedByte(autocontinue);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Rewinds so param1 is read from the start of the payload.
        payload.resetIndex();
        this.param1 = payload.getFloat();
        this.param2 = payload.getFloat();
        this.param3 = payload.getFloat();
        this.param4 = payload.getFloat();
        this.x = payload.getFloat();
        this.y = payload.getFloat();
        this.z = payload.getFloat();
        this.seq = payload.getUnsignedShort();
        this.command = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.frame = payload.getUnsignedByte();
        this.current = payload.getUnsignedByte();
        this.autocontinue = payload.getUnsignedByte();
    }

    @Override
    public String toString() {
        return "Msg_mission_item{" +
                "param1=" + param1 +
                ", param2=" + param2 +
                ", param3=" + param3 +
                ", param4=" + param4 +
                ", x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", seq=" + seq +
                ", command=" + command +
                ", target_system=" + target_system +
                ", target_component=" + target_component +
                ", frame=" + frame +
                ", current=" + current +
                ", autocontinue=" + autocontinue +
                '}';
    }
}
