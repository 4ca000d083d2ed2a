/*
 * Encodes a filtered global position as a timestamp, four signed 32-bit position values, three
 * signed 16-bit velocities and an unsigned 16-bit heading. pack writes them in that order into a
 * payload tagged with this message id. unpack rewinds and reads them back in the same sequence.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * Filtered global position, message id 33.
 */
public class Msg_global_position_int implements IMsgBase {
    public static final int MAVLINK_MSG_ID_GLOBAL_POSITION_INT = 33;
    /**
     * 28 = 4 (time_boot_ms) + 4 × 4 (lat, lon, alt, relative_alt) + 3 × 2 (vx, vy, vz) + 2 (hdg).
     */
    public static final int MAVLINK_MSG_LENGTH = 28;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;

    public long time_boot_ms; /* Timestamp (ms since system boot) */
    /**
     * Degrees times 10^7, so 31.2304° is stored as 312304000. Even ±180° gives 1800000000, which
     * still fits a signed int.
     */
    public int lat; /* Latitude (degE7) */
    public int lon; /* Longitude (degE7) */
    /**
     * Signed, so 1 m reads 1000 and heights below the reference come out negative.
     */
    public int alt; /* Altitude above MSL (mm) */
    public int relative_alt; /* Altitude above ground (mm) */
    /**
     * Signed 16-bit, so each velocity covers about ±327 m/s (32767 cm/s).
     */
    public short vx; /* Ground X speed (cm/s) */
    public short vy; /* Ground Y speed (cm/s) */
    public short vz; /* Ground Z speed (cm/s) */
    /**
     * An int because the wire field is unsigned: 9000 means 90°, and the 65535 marker would turn
     * negative in a short.
     */
    public int hdg; /* Vehicle heading (cdeg), 65535 unknown */

    public Msg_global_position_int() {
    }

    /**
     * Decodes packet.payload without checking packet.msgid, so callers must filter by id first.
     */
    public Msg_global_position_int(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putInt(lat);
        packet.payload.putInt(lon);
        packet.payload.putInt(alt);
        packet.payload.putInt(relative_alt);
        packet.payload.putShort(vx);
        packet.payload.putShort(vy);
        packet.payload.putShort(vz);
        packet.payload.putUnsignedShort(hdg);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Rewinds so time_boot_ms is taken from the start of the payload.
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.lat = payload.getInt();
        this.lon = payload.getInt();
        this.alt = payload.getInt();
        this.relative_alt = payload.getInt();
        this.vx = payload.getShort();
        this.vy = payload.getShort();
        this.vz = payload.getShort();
        this.hdg = payload.getUnsignedShort();
    }

    @Override
    public String toString() {
        return "Msg_global_position_int{" +
                "time_boot_ms=" + time_boot_ms +
                ", lat=" + lat +
                ", lon=" + lon +
                ", alt=" + alt +
                ", relative_alt=" + relative_alt +
                ", vx=" + vx +
                ", vy=" + vy +
                ", vz=" + vz +
                ", hdg=" + hdg +
                '}';
    }
}
