/*
 * Encodes a connection state for an id as a 32-character id followed by one state byte, sent with
 * msgid 112. unpack reads the same two fields in the same order.
 */
package com.cn.jalnevel.lib_netty.message;

import android.text.TextUtils;

import com.cn.jalnevel.lib_netty.util.ByteUtil;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.nio.ByteBuffer;

public class MsgConnectState implements IMsgBase {
    /**
     * 32 bytes for the id plus 1 for the state byte, 33 in all.
     */
    private static final short LEN = (short) (1 * 32 + 1);
    public static final short WLINK_MSG_LENGTH = LEN;
    private String id;
    private byte state;

    public MsgConnectState() {
    }

    public MsgConnectState(String id, byte state) {
        // A null or empty id returns early, leaving id null and state 0, the OFFLINE value.
        if (TextUtils.isEmpty(id)) return;
        int lengthOfStr = id.length();
        // left-pad the id with '0' up to 32 characters
        if (lengthOfStr < 32) {
            for (int i = lengthOfStr; i < 32; i++) {
                id = "0" + id;
            }
        }
        this.id = id;
        this.state = state;
    }

    public MsgConnectState(WLinkPacket packet) {
        unpack(packet.payload);
    }

    public MsgConnectState(byte[] rawData) {
        if (rawData.length < LEN) {
            return;
        }

        ByteBuffer buffer = ByteBuffer.wrap(rawData, 0, LEN);

        byte[] temp = new byte[32];
        String rst = ByteUtil.getString(buffer.get(temp, 0, 32));
        setId(rst);
        // The state byte is read at absolute offset 32, right after the id slot.
        setState(buffer.get(32));
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(WLINK_MSG_LENGTH);
        packet.from = 0;
        packet.to = 0;
        packet.msgid = 112;
        packet.payload.putString(id, 32);
        packet.payload.putByte(state);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Rewinds so the id is read from the first byte of the payload.
        payload.resetIndex();
        setId(payload.getString(32));
        setState(payload.getByte());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    /**
     * Values carried in the state byte.
     */
    public final class State {
        public static final byte OFFLINE = 0;
        public static final byte ONLINE = 1;

        private State() {
        }
    }
}
