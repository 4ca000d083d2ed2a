/*
 * Encodes a parameter write as a float value, two target ids, a fixed 16-byte name and a type
 * byte, and decodes it again. pack writes these in that order and unpack reads the same sequence
 * back. The name's array length feeds directly into the byte layout.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.util.Arrays;

/**
 * Set a parameter value, message id 23. The drone answers with PARAM_VALUE.
 */
public class Msg_param_set implements IMsgBase {
    public static final int MAVLINK_MSG_ID_PARAM_SET = 23;
    /**
     * 23 = 4 (param_value) + 1 + 1 (target ids) + 16 (param_id) + 1 (param_type).
     */
    public static final int MAVLINK_MSG_LENGTH = 23;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_SET;

    public float param_value; /* Onboard parameter value */
    public short target_system; /* System ID */
    public short target_component; /* Component ID */
    /**
     * Must stay 16 bytes long: pack and unpack loop over param_id.length, so any other length
     * shifts param_type and breaks the 23-byte layout. The array starts zeroed, so copying a
     * 5-character name into it leaves bytes 5..15 as zero.
     */
    public byte[] param_id = new byte[16]; /* Onboard parameter id, terminated by NULL if the length is less than 16 chars */
    public short param_type; /* Onboard parameter type */

    public Msg_param_set() {
    }

    public Msg_param_set(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_PARAM_SET;
        packet.payload.putFloat(param_value);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        for (int i = 0; i < param_id.length; i++) {
            packet.payload.putByte(param_id[i]);
        }
        packet.payload.putUnsignedByte(param_type);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        this.param_value = payload.getFloat();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        // Overwrites the existing array in place, so any caller holding a reference to param_id
        // sees the new bytes.
        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }
        this.param_type = payload.getUnsignedByte();
    }

    @Override
    public String toString() {
        // Prints param_id as a list of numeric byte values, not as text.
        return "Msg_param_set{" +
                "param_value=" + param_value +
                ", target_system=" + target_system +
                ", target_component=" + target_component +
                ", param_id=" + Arrays.toString(param_id) +
                ", param_type=" + param_type +
                '}';
    }
}
