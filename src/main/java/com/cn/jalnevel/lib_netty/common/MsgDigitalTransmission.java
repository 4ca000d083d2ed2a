/*
 * Builds and decodes message 210, a 21-byte frame: a device id string in a 20-byte field, then one
 * command byte. pack marks the packet as sent from the CLIENT device to the CMODULE device. unpack
 * reads the id and the command back in that same order.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class MsgDigitalTransmission implements IMsgBase {
    // 数据段长度 20个字节
    private static final short DIGITAL_DATA_LEN = 20;
    // 数据帧长度, 21个字节
    private static final short LEN = 21;

    // 消息id
    public static final int MAVLINK_MSG_ID_D_T = 210;

    // 设备id, U840 string version
    private String U840_id;
    /**
     * The command travels as the frame's 21st byte, right after the 20-byte id field.
     */
    private short cmd;

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public MsgDigitalTransmission() {
        super();
    }

    public MsgDigitalTransmission(WLinkPacket packet) {
        super();
        this.unpack(packet.payload);
    }

    public String getU840_id() {
        return U840_id;
    }

    public void setU840_id(String U840_id) {
        this.U840_id = U840_id;
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(LEN);
        packet.from = DeviceType.CLIENT;
        packet.to = DeviceType.CMODULE;
        packet.msgid = MAVLINK_MSG_ID_D_T;
        // The id must take exactly DIGITAL_DATA_LEN bytes so the command lands at offset 20, where
        // unpack expects it.
        packet.payload.putString(U840_id, DIGITAL_DATA_LEN);
        packet.payload.putUnsignedByte(cmd);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        this.setU840_id(payload.getString(DIGITAL_DATA_LEN, 8));
        this.setCmd(payload.getUnsignedByte());
    }

}
