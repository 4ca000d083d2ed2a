/*
 * Converts a raw GPS report to and from a WLink packet with message id 24. pack allocates a
 * 30-byte payload and writes the fields in wire order, largest first. That order is the 8-byte
 * timestamp, three 4-byte ints, four 2-byte unsigned values and two 1-byte unsigned values, which
 * adds up to 8 + 12 + 8 + 2 = 30. unpack reads the same sequence back, so the two methods must
 * keep one order and one set of widths.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * Raw GPS position, message id 24.
 */
public class Msg_Gps_Raw_Int implements IMsgBase {
    public static final int MAVLINK_MSG_ID_GPS_RAW_INT = 24;
    public static final int MAVLINK_MSG_LENGTH = 30;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GPS_RAW_INT;

    public long time_usec; /* Timestamp (us) */
    public int lat; /* Latitude (degE7) */
    public int lon; /* Longitude (degE7) */
    public int alt; /* Altitude above MSL (mm) */
    /**
     * These are held as int because each wire value is an unsigned 16-bit number from 0 to 65535,
     * which a Java short cannot hold above 32767. The same applies to epv, vel and cog.
     */
    public int eph; /* GPS HDOP horizontal dilution of position */
    public int epv; /* GPS VDOP vertical dilution of position */
    public int vel; /* Ground speed (cm/s) */
    public int cog; /* Course over ground (cdeg) */
    /**
     * A short covers the unsigned byte range 0 to 255 that pack and unpack use for fix_type and
     * satellites_visible.
     */
    public short fix_type; /* GPS fix type */
    public short satellites_visible; /* Number of satellites visible */

    public Msg_Gps_Raw_Int() {
    }

    public Msg_Gps_Raw_Int(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_GPS_RAW_INT;
        packet.payload.putUnsignedLong(time_usec);
        packet.payload.putInt(lat);
        packet.payload.putInt(lon);
        packet.payload.putInt(alt);
        packet.payload.putUnsignedShort(eph);
        packet.payload.putUnsignedShort(epv);
        packet.payload.putUnsignedShort(vel);
        packet.payload.putUnsignedShort(cog);
        packet.payload.putUnsignedByte(fix_type);
        packet.payload.putUnsignedByte(satellites_visible);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Reading starts from a reset index so that each field lines up with the position where
        // pack wrote it.
        payload.resetIndex();
        this.time_usec = payload.getUnsignedLong();
        this.lat = payload.getInt();
        this.lon = payload.getInt();
        this.alt = payload.getInt();
        this.eph = payload.getUnsignedShort();
        this.epv = payload.getUnsignedShort();
        this.vel = payload.getUnsignedShort();
        this.cog = payload.getUnsignedShort();
        this.fix_type = payload.getUnsignedByte();
        this.satellites_visible = payload.getUnsignedByte();
    }

    @Override
    public String toString() {
        return "Msg_Gps_Raw_Int{" +
                "time_usec=" + time_usec +
                ", lat=" + lat +
                ", lon=" + lon +
                ", alt=" + alt +
                ", eph=" + eph +
                ", epv=" + epv +
                ", vel=" + vel +
                ", cog=" + cog +
                ", fix_type=" + fix_type +
                ", satellites_visible=" + satellites_visible +
                '}';
    }
}
