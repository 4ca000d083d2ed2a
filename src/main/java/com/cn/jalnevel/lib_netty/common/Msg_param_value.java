/*
 * Encodes and decodes a parameter value report. pack writes the value, count, index, 16-byte name
 * and type in that order, and unpack reads them back in the same order. After decoding, unpack
 * also rewrites the value according to the type byte, while pack writes the field as it stands.
 * setParam_Id and getParam_Id convert the name bytes to and from strings.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.util.Arrays;

public class Msg_param_value implements IMsgBase {
    public static final int MAVLINK_MSG_ID_PARAM_VALUE = 22;
    /**
     * A four-byte float, two unsigned shorts of 2 bytes each, 16 name bytes and one type byte
     * total 25.
     */
    public static final int MAVLINK_MSG_LENGTH = 25;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_VALUE;


    public float param_value; /* Onboard parameter value */
    public int param_count;     /* Total number of onboard parameters */
    public int param_index;    /* Index of this onboard parameter */
    public byte[] param_id = new byte[16];  /* Onboard parameter id, terminated by NULL if the length is less than 16 chars */
    public short param_type;    /* Onboard parameter type */

    public Msg_param_value() {
    }

    public Msg_param_value(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_PARAM_VALUE;

        packet.payload.putFloat(param_value);
        packet.payload.putUnsignedShort(param_count);
        packet.payload.putUnsignedShort(param_index);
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
        this.param_count = payload.getUnsignedShort();
        this.param_index = payload.getUnsignedShort();
        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }
        this.param_type = payload.getUnsignedByte();
        // types 9 and 10 carry a real float; all others carry integer bits in the float field
        switch (this.param_type) {
            case 9:
            case 10:
                break;
            default:
                // floatToIntBits returns the field's raw bits as an int, and the assignment widens
                // that int back to float. For example, bits 0x00000005 read as a float give a tiny
                // value, and this line turns it into 5.0.
                this.param_value = Float.floatToIntBits(this.param_value);
        }
    }

    public void setParam_Id(String src) {
        int maxlen = Math.min(src.length(), 16);
        for (int i = 0; i < maxlen; i++)
            this.param_id[i] = (byte) (src.charAt(i));
        for (int i = maxlen; i < 16; i++)
            this.param_id[i] = 0;
    }

    /**
     * Stops at the first zero byte, so a name with 16 non-zero bytes is returned whole and a
     * leading zero gives an empty string.
     */
    public String getParam_Id() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            if (this.param_id[i] == 0)
                break;
            buf.append((char) this.param_id[i]);
        }
        return buf.toString();
    }

    @Override
    public String toString() {
        return "Msg_param_value{" +
                "param_value=" + param_value +
                ", param_count=" + param_count +
                ", param_index=" + param_index +
                ", param_id=" + Arrays.toString(param_id) +
                ", param_type=" + param_type +
                '}';
    }
}
