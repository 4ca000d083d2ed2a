/*
 * Encodes and decodes the parameter read request. pack writes the index, the two target IDs and
 * the 16-byte name into a new packet, and unpack reads them back in that same order, so the two
 * methods must change together. setParam_Id and getParam_Id convert between the raw name bytes and
 * a Java string.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_param_request_read implements IMsgBase {
    public static final int MAVLINK_MSG_ID_PARAM_REQUEST_READ = 20;
    /**
     * Two index bytes, two single ID bytes and 16 name bytes add up to 20, which this length must
     * match.
     */
    public static final int MAVLINK_MSG_LENGTH = 20;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_REQUEST_READ;

    public short param_index; /* Parameter index */
    public short target_system; /* System ID */
    public short target_component; /* Component ID */
    public byte[] param_id = new byte[16]; /* Onboard parameter id, terminated by NULL if the length is less than 16 chars */

    public Msg_param_request_read() {
    }

    public Msg_param_request_read(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_PARAM_REQUEST_READ;

        packet.payload.putShort(param_index);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        for (int i = 0; i < param_id.length; i++) {
            packet.payload.putByte(param_id[i]);
        }
        return packet;
    }


    @Override
    public void unpack(WLinkPayload payload) {
        // Rewinds the read position so that decoding starts at the first payload byte, even if the
        // payload was read before.
        payload.resetIndex();

        this.param_index = payload.getShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }

    }

    public void setParam_Id(String src) {
        // Keeps at most 16 chars and zero-fills the rest, so "RATE" fills four bytes followed by
        // twelve zeros. Each char is cast to a byte, which keeps only its low 8 bits, and a null
        // src throws.
        int maxlen = Math.min(src.length(), 16);
        for (int i = 0; i < maxlen; i++)
            this.param_id[i] = (byte) (src.charAt(i));
        for (int i = maxlen; i < 16; i++)
            this.param_id[i] = 0;
    }

    /**
     * Stops at the first zero byte, so a name with no zero returns all 16 chars.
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

}
