/*
 * Encodes a raw RC snapshot: an unsigned 32-bit timestamp, eight unsigned 16-bit channel values, a
 * port byte and an rssi byte. pack writes them in that order into a payload tagged with this
 * message id. unpack rewinds and reads the same sequence back, so adding a channel means changing
 * both methods and MAVLINK_MSG_LENGTH together.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * Raw RC channel values in microseconds, message id 35.
 */
public class Msg_rc_channels_raw implements IMsgBase {
    public static final int MAVLINK_MSG_ID_RC_CHANNELS_RAW = 35;
    /**
     * 22 = 4 (time_boot_ms) + 8 × 2 for chan1..chan8 + 1 (port) + 1 (rssi).
     */
    public static final int MAVLINK_MSG_LENGTH = 22;
    private static final long serialVersionUID = MAVLINK_MSG_ID_RC_CHANNELS_RAW;

    /**
     * A long because the wire value is an unsigned 32-bit count of milliseconds.
     */
    public long time_boot_ms; /* Timestamp (ms since system boot) */
    /**
     * Each channel is unsigned 16-bit, held in an int, so a 1500 µs pulse reads 1500.
     */
    public int chan1_raw; /* RC channel 1 value */
    public int chan2_raw; /* RC channel 2 value */
    public int chan3_raw; /* RC channel 3 value */
    public int chan4_raw; /* RC channel 4 value */
    public int chan5_raw; /* RC channel 5 value */
    public int chan6_raw; /* RC channel 6 value */
    public int chan7_raw; /* RC channel 7 value */
    public int chan8_raw; /* RC channel 8 value */
    /**
     * An unsigned byte, 0..255, kept in a short.
     */
    public short port; /* Servo output port */
    /**
     * Kept as a short so 255 stays 255, where a Java byte would make it -1.
     */
    public short rssi; /* Receive signal strength indicator, 0..254, 255 unknown */

    public Msg_rc_channels_raw() {
    }

    /**
     * Decodes packet.payload without checking packet.msgid, so callers must pass only RC raw
     * packets.
     */
    public Msg_rc_channels_raw(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_RC_CHANNELS_RAW;
        // The timestamp comes first, then the eight channels, then port and rssi; unpack reads
        // exactly this sequence.
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putUnsignedShort(chan1_raw);
        packet.payload.putUnsignedShort(chan2_raw);
        packet.payload.putUnsignedShort(chan3_raw);
        packet.payload.putUnsignedShort(chan4_raw);
        packet.payload.putUnsignedShort(chan5_raw);
        packet.payload.putUnsignedShort(chan6_raw);
        packet.payload.putUnsignedShort(chan7_raw);
        packet.payload.putUnsignedShort(chan8_raw);
        packet.payload.putUnsignedByte(port);
        packet.payload.putUnsignedByte(rssi);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Rewinds so time_boot_ms is read from the first four bytes.
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.chan1_raw = payload.getUnsignedShort();
        this.chan2_raw = payload.getUnsignedShort();
        this.chan3_raw = payload.getUnsignedShort();
        this.chan4_raw = payload.getUnsignedShort();
        this.chan5_raw = payload.getUnsignedShort();
        this.chan6_raw = payload.getUnsignedShort();
        this.chan7_raw = payload.getUnsignedShort();
        this.chan8_raw = payload.getUnsignedShort();
        this.port = payload.getUnsignedByte();
        this.rssi = payload.getUnsignedByte();
    }

    @Override
    public String toString() {
        return "Msg_rc_channels_raw{" +
                "time_boot_ms=" + time_boot_ms +
                ", chan1_raw=" + chan1_raw +
                ", chan2_raw=" + chan2_raw +
                ", chan3_raw=" + chan3_raw +
                ", chan4_raw=" + chan4_raw +
                ", chan5_raw=" + chan5_raw +
                ", chan6_raw=" + chan6_raw +
                ", chan7_raw=" + chan7_raw +
                ", chan8_raw=" + chan8_raw +
                ", port=" + port +
                ", rssi=" + rssi +
                '}';
    }
}
