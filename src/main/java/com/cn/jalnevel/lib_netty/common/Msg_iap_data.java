/*
 * Carries a 1029-byte data block as message 213, held as an array of 1029 shorts. pack copies each
 * element out as one byte, and pack(int) also addresses the packet to a target device. unpack
 * fills every element from the payload's bytes in order.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.util.Arrays;

public class Msg_iap_data implements IMsgBase {

    public static final int MAVLINK_MSG_ID_IAP_DATA = 213;
    public static final int MAVLINK_MSG_LENGTH = 1029;
    private static final long serialVersionUID = MAVLINK_MSG_ID_IAP_DATA;

    /**
     * One short per payload byte. The array length must match MAVLINK_MSG_LENGTH, because every
     * loop runs over data.length.
     */
    public short data[] = new short[1029];

    public Msg_iap_data(){
        super();
    }

    public Msg_iap_data(WLinkPacket packet){
        super();
        this.unpack(packet.payload);
    }

    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_IAP_DATA;
        for (int i = 0; i < data.length; i++) {
            // The cast keeps only the low 8 bits, so 0x1FF is sent as 0xFF.
            packet.payload.putByte((byte) data[i]);
        }
        return packet;
    }

    public WLinkPacket pack(int targetDevice) {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_IAP_DATA;
        packet.to=targetDevice;
        for (int i = 0; i < data.length; i++) {
            packet.payload.putByte((byte) data[i]);
        }
        return packet;
    }

    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        for (int i = 0; i < data.length; i++) {
            data[i] = payload.getUnsignedByte();
        }
    }

    @Override
    public String toString() {
        return "Msg_iap_data{data=" + Arrays.toString(data) + "}";
    }
}
